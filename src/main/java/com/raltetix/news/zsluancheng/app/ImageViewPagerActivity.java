/*
 * Displays one image file whose path arrives in the launching intent, decoded at reduced size to
 * limit memory, and lets the user either leave or ask to delete it. Deletion is not done here. On
 * confirmation the activity hands the "mPosition" value it was started with back to the caller as
 * result code 5 and finishes, so the caller handles removing the item.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;

import java.io.File;

public class ImageViewPagerActivity extends Activity {

    private int screenWidth = 0;
    private Button title_left_btn;
    private Button title_right_btn;
    private ImageView img;
    @SuppressWarnings("unused")
    Bitmap defaultbmp;
    LayoutInflater inflater;

    private String imgPath;
    /**
     * Index of the image in the caller's collection, read from the intent (0 when absent) and only
     * echoed back in the delete result.
     */
    private int mPosition = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_image_viewpager_layout);

        inflater = getLayoutInflater();
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
       screenWidth = dm.widthPixels;

        title_left_btn=(Button)findViewById(R.id.push_image_left);
        title_right_btn=(Button)findViewById(R.id.push_image_right);
        img=(ImageView)findViewById(R.id.imageView);
        imgPath=getIntent().getStringExtra("imgPath");
        mPosition=getIntent().getIntExtra("mPosition", 0);
        title_left_btn.setOnClickListener(new LeftButtonClickListener());
        title_right_btn.setOnClickListener(new RightButtonClickListener());
        File srcFile=new File(imgPath);
        // When the file is missing, nothing is decoded and the image view keeps whatever the
        // layout gives it.
        if(srcFile.exists()){
        	img.setImageBitmap(dealPic(imgPath));
        }
        

	
}

    /**
     * Only the back key is consumed, closing the screen and returning true; any other key returns
     * false without going through the superclass.
     */
    public boolean onKeyDown(int keyCoder,KeyEvent event){  
        boolean flag = false;  
        switch(keyCoder){  
        case KeyEvent.KEYCODE_BACK:
        	finish();
            flag = true;  
            break;  
        }  
        return flag;  
    }  

    /**
     * Expects a BitmapDrawable, since the cast fails for other Drawable types; a null drawable
     * yields null.
     */
    public Bitmap drawToBmp(Drawable d)
    {
        Bitmap b = null;
        if (d != null)
        {
            BitmapDrawable bd = (BitmapDrawable) d;
            b = bd.getBitmap();
        }
        return b;
    }


    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, fills only outWidth and
     * outHeight, and the second decodes pixels with a sample size picked from those bounds.
     */
    private Bitmap dealPic(String filePath){

        BitmapFactory.Options op=new BitmapFactory.Options();
        op.inJustDecodeBounds=true;
        Bitmap bmp= BitmapFactory.decodeFile(filePath, op);
        op.inJustDecodeBounds=false;
        op.inSampleSize=1;
        // Portrait images are scaled against 780 pixels of height, others (square included)
        // against 640 of width. For example, 2000 high by 1500 wide gives floor(2000/780)=2, about
        // half size, while 1200 wide by 900 high gives floor(1200/640)=1, no reduction; smaller
        // images keep sample size 1.
        if(op.outHeight>op.outWidth){
            if(op.outHeight>=780){
                op.inSampleSize=(int)Math.floor((double)op.outHeight/(double)780);
            }
        }else{
            if(op.outWidth>=640){
                op.inSampleSize=(int)Math.floor((double)op.outWidth/(double)640);
            }
        }
        int btmpWidth= op.inSampleSize;
        bmp= BitmapFactory.decodeFile(filePath, op);
        return bmp;

    }



    class LeftButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class RightButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(ImageViewPagerActivity.this).setMessage("要删除这张照片吗？").setPositiveButton("删除",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent  intent=new Intent();
                    intent.putExtra("mPosition",mPosition);
                    Log.e("mPosition==",""+mPosition);
                    // The caller receives result code 5 with the position extra to tell which
                    // image to delete; the cancel button only dismisses the dialog.
                    setResult(5,intent);
                    finish();
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }


}
