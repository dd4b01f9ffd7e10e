/*
 * Pairs a folder name with the files found in it; the list stays null until setLstImages is
 * called.
 */
package com.cyvelia.cachecleaner.datalayers.model;

import java.io.File;
import java.util.ArrayList;

/**
 * One folder and the files found in it.
 */
public class AllImageModel {

    private final String folderName;
    private ArrayList<File> lstImages;

    public AllImageModel(String folderName) {
        this.folderName = folderName;
    }

    public void setLstImages(ArrayList<File> lstImages) {
        this.lstImages = lstImages;
    }
}
