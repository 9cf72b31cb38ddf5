/*
 * Keeps the app's loaded lists (home items, audio, categories, more apps, wallpapers and wallpaper
 * categories) in static fields so any class can read or replace them without passing them around.
 * Each list starts empty rather than null. Each getter returns the live list, so adding to it
 * changes what every other reader sees. Setters store the given reference without copying, so
 * later changes to the caller's list also show up here.
 */
package com.brabelor.musiclib.helper;

import com.brabelor.musiclib.entity.CategoryModelClass;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.template.WallpapersCls;

import java.util.ArrayList;

public class DataContainer {
	public static ArrayList<HomeItemCls> alBaseItems = new ArrayList<HomeItemCls>();
	public static ArrayList<AudioCls> alAudioLib = new ArrayList<AudioCls>();
	public static ArrayList<CategoryModelClass> alCat = new ArrayList<CategoryModelClass>();
	public static ArrayList<MoreAppsCls> alMoreApps = new ArrayList<MoreAppsCls>();
	public static ArrayList<WallpapersCls> alWallpapers = new ArrayList<WallpapersCls>();
	public static ArrayList<WallpapersCls> alWallpapersCategory = new ArrayList<WallpapersCls>();
	
	/**
	 * Never assigned within this class, so it stays null unless set from outside.
	 */
	public static DataContainer dataContainer;
	
	/**
	 * Returns the stored dataContainer when set, otherwise a new instance. All data lives in
	 * static fields, so every instance sees the same lists either way.
	 */
	public static DataContainer getInstance(){
		if(dataContainer != null){
			return dataContainer;
		}else{
			return new DataContainer();
		}
	}

	public static ArrayList<HomeItemCls> getAlBaseItems() {
		return alBaseItems;
	}

	/**
	 * No null check guards the assignment, so passing null makes getAlBaseItems return null
	 * afterwards. The same holds for every setter below.
	 */
	public static void setAlBaseItems(ArrayList<HomeItemCls> alBaseItems) {
		DataContainer.alBaseItems = alBaseItems;
	}

	public static ArrayList<AudioCls> getAlAudioLib() {
		return alAudioLib;
	}

	public static void setAlAudioLib(ArrayList<AudioCls> alAudioLib) {
		DataContainer.alAudioLib = alAudioLib;
	}

	public static ArrayList<CategoryModelClass> getAlCat() {
		return alCat;
	}

	public static void setAlCat(ArrayList<CategoryModelClass> alCat) {
		DataContainer.alCat = alCat;
	}

	public static ArrayList<MoreAppsCls> getAlMoreApps() {
		return alMoreApps;
	}

	public static void setAlMoreApps(ArrayList<MoreAppsCls> alMoreApps) {
		DataContainer.alMoreApps = alMoreApps;
	}

	public static ArrayList<WallpapersCls> getAlWallpapers() {
		return alWallpapers;
	}

	public static void setAlWallpapers(ArrayList<WallpapersCls> alWallpapers) {
		DataContainer.alWallpapers = alWallpapers;
	}

	public static ArrayList<WallpapersCls> getAlWallpapersCategory() {
		return alWallpapersCategory;
	}

	public static void setAlWallpapersCategory(
			ArrayList<WallpapersCls> alWallpapersCategory) {
		DataContainer.alWallpapersCategory = alWallpapersCategory;
	}
}
