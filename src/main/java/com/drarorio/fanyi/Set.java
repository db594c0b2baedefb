/*
 * Caches two user settings from the private "user_set" preferences in static fields. userSet must
 * run first: until then both flags read false, and afterwards a missing key reads true.
 */
package com.drarorio.fanyi;

import android.content.Context;
import android.content.SharedPreferences;

public class Set {
    public static  boolean morenopen= false;
    public static SharedPreferences sharedPreferences;
    public static boolean partialCallback=false;
    public static void userSet(Context context){
        sharedPreferences = context.getSharedPreferences("user_set", Context.MODE_PRIVATE);
        morenopen = sharedPreferences.getBoolean("play",true);
        partialCallback = sharedPreferences.getBoolean("huidiao",true);
    }
}
