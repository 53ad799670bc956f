/*
 * Holds public view references that an activity fills with findViewById and then wires click
 * listeners to. Each activity makes its own instance and sets only the fields its layout has, so
 * the others stay null.
 */
package com.jalvetor.wishai;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {
public ImageView back_btn;
public TextView arfunc_btn;
public TextView arevnt_btn;
public ImageView side_btn;
public ImageView close_ar_btn;
public ImageView cameraBtn;
public TextView save_btn;
public TextView start_btn;
public ImageView letgo_btn;
public RelativeLayout gotoImage_btn;
public ImageView snap_btn;
public ImageView galleryApp;
public TextView cancel_btn;
public ImageView close_btn;
public ImageView close_preview_btn;
public TextView ok_btn;
public ImageView getit_btn;
public ImageView thank_ok_btn;
public ImageView saveto_btn;
}
