/*
 * Holds the table of result images; tests pick an entry as Utils.Images[img_no] and compare it
 * with the image a screen shows.
 */
package com.jalrolio.apps.finger.blood.sugar;

/**
 * The result images that SecondActivity picks from.
 */
public class Utils {

	/**
	 * Twenty-two ids, p1 to p22 in order, so a valid index runs from 0 to 21.
	 */
	public static int[] Images = {
		R.drawable.p1, R.drawable.p2, R.drawable.p3, R.drawable.p4, R.drawable.p5, R.drawable.p6,
		R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10, R.drawable.p11, R.drawable.p12,
		R.drawable.p13, R.drawable.p14, R.drawable.p15, R.drawable.p16, R.drawable.p17,
		R.drawable.p18, R.drawable.p19, R.drawable.p20, R.drawable.p21, R.drawable.p22 };
}
