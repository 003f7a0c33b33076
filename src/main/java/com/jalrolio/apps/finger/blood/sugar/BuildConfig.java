package com.jalrolio.apps.finger.blood.sugar;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public final static boolean DEBUG = true;
}
