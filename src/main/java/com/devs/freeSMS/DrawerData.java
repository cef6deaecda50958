/*
 * Holds one drawer row's icon and title. Dashboard builds seven of them, and openFragment reads
 * their titles by position.
 */
package com.devs.freeSMS;

import android.graphics.Bitmap;

public class DrawerData {


    public String drawerTitle;
    public Bitmap drawerBitmap;


    public DrawerData(Bitmap bit, String title)
    {
        this.drawerBitmap = bit;
        this.drawerTitle = title;


    }

    public Bitmap getDrawerBitmap() {
        return drawerBitmap;
    }

    public void setDrawerBitmap(Bitmap drawerBitmap) {
        this.drawerBitmap = drawerBitmap;
    }

    public String getDrawerTitle() {
        return drawerTitle;
    }

    public void setDrawerTitle(String drawerTitle) {
        this.drawerTitle = drawerTitle;
    }

}
