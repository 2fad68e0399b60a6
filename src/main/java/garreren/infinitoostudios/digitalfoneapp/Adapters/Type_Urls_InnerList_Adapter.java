/*
 * Builds list rows for Tab3UrlsInnerModel items, choosing among four layouts from the item's group
 * type and whether it has a picture. Extended items show up to three detail lines, each hidden
 * when empty, plus either the picture or a ghost image. Other items show only the name in the
 * middle line, with a circular picture when there is one. Because rows are recycled through a
 * ViewHolderItem, every branch sets the visibility of each view it relies on.
 */
package garreren.infinitoostudios.digitalfoneapp.Adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.models.Tab3UrlsInnerModel;
import garreren.infinitoostudios.digitalfoneapp.utils.CircleTransform;

import java.util.List;

public class Type_Urls_InnerList_Adapter extends ArrayAdapter<Tab3UrlsInnerModel> {

    private Context context;
    private List<Tab3UrlsInnerModel> urlList;
    public Type_Urls_InnerList_Adapter(final Context context, final int resource, final List<Tab3UrlsInnerModel> objects) {
        super(context, resource, objects);
        this.context    = context;
        urlList        = objects;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final Tab3UrlsInnerModel urlItem = urlList.get(position);

        final ViewHolderItem viewHolder;
        // A recycled convertView already carries its holder in the tag, so view lookups run only
        // for newly inflated rows.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tab3_item_layout, parent, false);
            viewHolder = new ViewHolderItem();

            viewHolder.textViewItem1 = (TextView)convertView.findViewById(R.id.textView1);
            viewHolder.textViewItem2 = (TextView)convertView.findViewById(R.id.textView2);
            viewHolder.textViewItem3 = (TextView)convertView.findViewById(R.id.textView3);
            viewHolder.image = (ImageView)convertView.findViewById(R.id.imageView1);
            viewHolder.ghostImageView1 = (ImageView)convertView.findViewById(R.id.ghostImageView1);
            viewHolder.main_imageLayoutView = (RelativeLayout)convertView.findViewById(R.id.main_imageLayoutView);

            // This first visibility depends on whichever item inflates the row; the branches below
            // set it again for every row, so recycled rows do not keep it.
            if(!urlItem.isHasPicture()){
                viewHolder.main_imageLayoutView.setVisibility(View.GONE);
            }else{
                viewHolder.main_imageLayoutView.setVisibility(View.VISIBLE);
            }

            convertView.setTag(viewHolder);

        } else {
            // view already defined, retrieve view holder
            viewHolder = (ViewHolderItem)convertView.getTag();
        }

        // getGroupType must be non-null, and any value other than "extended" takes the compact
        // name-only layout.
        if(urlItem.getGroupType().equals("extended")){

            // Without a picture the image block is hidden and ghostImageView1 is shown instead.
            if(!urlItem.isHasPicture()){

                viewHolder.main_imageLayoutView.setVisibility(View.GONE);
                viewHolder.ghostImageView1.setVisibility(View.VISIBLE);

                if(urlItem.getLineDetails1().isEmpty()){
                    viewHolder.textViewItem1.setVisibility(View.GONE);
                }else{
                    viewHolder.textViewItem1.setText(urlItem.getLineDetails1());
                    viewHolder.textViewItem1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem1.setVisibility(View.VISIBLE);
                }

                if(urlItem.getLineDetails2().isEmpty()){
                    viewHolder.textViewItem2.setVisibility(View.GONE);
                }else{
                    viewHolder.textViewItem2.setText(urlItem.getLineDetails2());
                    viewHolder.textViewItem2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem2.setVisibility(View.VISIBLE);
                }

                if(urlItem.getLineDetails3().isEmpty()){
                    viewHolder.textViewItem3.setVisibility(View.GONE);
                }else{
                    viewHolder.textViewItem3.setText(urlItem.getLineDetails3());
                    viewHolder.textViewItem3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem3.setVisibility(View.VISIBLE);
                }

            }else{
                // Same three detail lines as above, but the real image block is shown and the
                // ghost hidden.
                viewHolder.main_imageLayoutView.setVisibility(View.VISIBLE);
                viewHolder.ghostImageView1.setVisibility(View.GONE);

                if(urlItem.getLineDetails1().isEmpty()){
                    viewHolder.textViewItem1.setVisibility(View.GONE);
                }else{
                    viewHolder.textViewItem1.setText(urlItem.getLineDetails1());
                    viewHolder.textViewItem1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem1.setVisibility(View.VISIBLE);
                }

                if(urlItem.getLineDetails2().isEmpty()){
                    viewHolder.textViewItem2.setVisibility(View.GONE);
                }else{
                    viewHolder.textViewItem2.setText(urlItem.getLineDetails2());
                    viewHolder.textViewItem2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem2.setVisibility(View.VISIBLE);
                }

                if(urlItem.getLineDetails3().isEmpty()){
                    viewHolder.textViewItem3.setVisibility(View.GONE);
                }else{
                    viewHolder.textViewItem3.setText(urlItem.getLineDetails3());
                    viewHolder.textViewItem3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem3.setVisibility(View.VISIBLE);
                }

                // Extended pictures load unclipped, unlike the circular ones in the compact
                // branch.
                Glide.with(context).load(urlItem.getPictureUrl()).crossFade().into(viewHolder.image);
            }

        }else{
            // Compact rows put only the name in textViewItem2 and hide the other lines. With no
            // picture the ghost is hidden too and the name is centered across the row.
            if(!urlItem.isHasPicture()){
                viewHolder.main_imageLayoutView.setVisibility(View.GONE);
                viewHolder.ghostImageView1.setVisibility(View.GONE);
                viewHolder.textViewItem2.setText(urlItem.getName());
                viewHolder.textViewItem2.setGravity(Gravity.CENTER);
                viewHolder.textViewItem1.setVisibility(View.GONE);
                viewHolder.textViewItem2.setVisibility(View.VISIBLE);
                viewHolder.textViewItem3.setVisibility(View.GONE);


            }else{
                viewHolder.main_imageLayoutView.setVisibility(View.VISIBLE);
                viewHolder.ghostImageView1.setVisibility(View.GONE);
                // With a picture the name is only vertically centered beside the circular image
                // loaded below.
                viewHolder.textViewItem2.setText(urlItem.getName());
                viewHolder.textViewItem2.setGravity(Gravity.CENTER_VERTICAL);
                viewHolder.textViewItem1.setVisibility(View.GONE);
                viewHolder.textViewItem2.setVisibility(View.VISIBLE);
                viewHolder.textViewItem3.setVisibility(View.GONE);

                // CircleTransform crops the picture to a circle before Glide cross-fades it in.
                Glide.with(context).load(urlItem.getPictureUrl()).transform(new CircleTransform(context)).crossFade().into(viewHolder.image);
            }
        }

        return convertView;
    }

    /**
     * Holds the six child views of tab3_item_layout, found once when a row is inflated and reused
     * through the row's tag.
     */
    static class ViewHolderItem {
        private TextView textViewItem1;
        private TextView textViewItem2;
        private TextView textViewItem3;

        private ImageView image;
        private ImageView ghostImageView1;
        private RelativeLayout main_imageLayoutView;
    }
}
