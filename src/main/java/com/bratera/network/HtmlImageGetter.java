package com.bratera.network;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * 用于Html显示的资源图片获取器.
 * 用于在Html显示的时候显示替换的图片
 * 用于TextView.setText(Html...)函数的第二个参数（ImageGetter）的传入
 * drawable内的资源图片是根据图片名称加载的
 */

public class HtmlImageGetter implements Html.ImageGetter {

	/** 上下文对象. */
    Context context;

    /**
     * 构造方法.
     * 
     * @param context 上下文对象
     */
    public HtmlImageGetter(Context context) {
        this.context = context;
    }

    /**
     * 根据名称获取drawable资源图片.
     * 
     * @return 资源图片，找不到时为null
     */
    @Override
    public Drawable getDrawable(String source) {
    	
        int id;
        id = context.getResources().getIdentifier(source, "drawable",
        		context.getPackageName());
        
        if (id==0) {
            //the drawable resource wasn't found in our package, maybe it is a stock android drawable?
            id = context.getResources().getIdentifier(source, "drawable", "android");
        }
        
        if (id == 0) {
            //prevent a crash if the resource still can't be found
            return null;
        } else {
            Drawable d = context.getResources().getDrawable(id);
        	d.setBounds(0,-10,90,25);
        	return d;
        }

    }
}
