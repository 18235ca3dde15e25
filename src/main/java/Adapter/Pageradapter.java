/*
 * Supplies ViewPager pages, each an inflated pager_item whose image Picasso loads from the URL at
 * that index, with a loader placeholder and the logo on error. The load result is recorded in the
 * image's tag and clickable state. Tapping a loaded image copies its drawing cache into the static
 * bmap for other code to read. The static imageView and is_loaded fields and the pos field follow
 * the most recently instantiated page. Because the pager also builds neighbouring pages, that is
 * not necessarily the page on screen.
 */
package Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.ethereal.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Pageradapter extends PagerAdapter{

    /**
     * One image URL per page; getCount returns its size, so the page count follows the list.
     */
    private ArrayList<String> item_list;
    Context mContext;
    LayoutInflater mLayoutInflater;
    Activity act;
    public int pos;
    /**
     * These statics are shared by every instance and are overwritten on each instantiateItem call
     * and load callback.
     */
    public static ImageView imageView;
    public static boolean is_loaded;
    public static Bitmap bmap;
    public Pageradapter(Context context, ArrayList<String> item_list){
        this.mContext = context;
        this.item_list=item_list;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return item_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object){

        // Works because instantiateItem returns the inflated root, which this cast expects to be a
        // LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int pos){
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

     // Cleared before each new load, so it reads false until some page's load succeeds.
     is_loaded=false;

     // The callbacks and the click listener below use this page's own image view and flag (its
     // tag); the static fields soon describe a later page.
     final ImageView page_image = (ImageView) itemView.findViewById(R.id.image);
     imageView = page_image;

     // Overwritten on each page creation, so it holds the last position instantiated, not the
     // visible one.
     this.pos=pos;

        Picasso.with(mContext)
                .load(item_list.get(pos))
                .error(R.drawable.logo)
                .placeholder(R.drawable.loader)
                .into(page_image, new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.i("Loaded","Success");
                        // Callbacks can finish after later pages were created, so this flag
                        // reflects the last load to complete, not a particular page.
                        is_loaded=true;
                        page_image.setTag(true);
                        page_image.setClickable(true);
                    }

                    @Override
                    public void onError() {
                        Log.i("Loaded","False");
                        is_loaded=false;
                        page_image.setTag(false);
                        page_image.setClickable(false);
                    }
                });
        // The page has to be added to the container here, since the returned object only
        // identifies it.
        container.addView(itemView);
        // The cast needs the constructor's context to be an Activity; any other Context throws
        // ClassCastException.
        act = (Activity) mContext;
        page_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The drawing cache is copied into bmap only when this page's load succeeded;
                // otherwise bmap keeps its previous value.
                if(Boolean.TRUE.equals(page_image.getTag())) {
                    page_image.buildDrawingCache();
                    bmap = page_image.getDrawingCache();
                }

            }
        });
        return itemView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page root when the pager drops a page outside its kept range.
        container.removeView((LinearLayout) object);
    }



}
