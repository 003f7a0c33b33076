package com.jalrolio.apps.finger.blood.sugar;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from the app's assets.
 */
public class Read_File {

	private Context context;

	public Read_File(Context context) {
		this.context = context;
	}

	/**
	 * Returns the whole text of the named asset, or an empty string if it can't be read.
	 */
	public String LoadData(String inFile) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			InputStream stream = context.getAssets().open(inFile);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = stream.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes.toString();
	}
}
