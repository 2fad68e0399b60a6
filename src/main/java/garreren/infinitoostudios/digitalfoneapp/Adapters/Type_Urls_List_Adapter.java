/*
 * Builds each row of a list of Tab3UrlsModel items, reusing recycled row views through a holder
 * kept in the view's tag. Each bind first checks whether the item's group type equals "extended",
 * then whether it has a picture. Extended rows show up to three detail lines aligned left and hide
 * any line that is empty. Other rows show only the first line. When a picture is present, Glide
 * loads its URL into the row image, with a circular crop only for non-extended rows. Every branch
 * sets the visibility of each view it uses, because a recycled row may still show the state of
 * another item.
 */
package garreren.infinitoostudios.digitalfoneapp.Adapters;

import android.content.Context;
import android.util.Log;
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
import garreren.infinitoostudios.digitalfoneapp.models.Tab3UrlsModel;
import garreren.infinitoostudios.digitalfoneapp.utils.CircleTransform;

import java.util.List;

public class Type_Urls_List_Adapter extends ArrayAdapter<Tab3UrlsModel> {
    private Context context;
    /**
     * Same list reference given to the superclass; getView reads it by position rather than
     * through getItem.
     */
    private List<Tab3UrlsModel> groupList;

    public Type_Urls_List_Adapter(Context context, int resource, List<Tab3UrlsModel> objects) {
        super(context, resource, objects);

        this.context = context;
        this.groupList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Position indexes groupList directly, so it must stay below the item count the adapter
        // reports.
        Tab3UrlsModel group = groupList.get(position);

        ViewHolderItem viewHolder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once. Otherwise the holder stored in the tag is reused, which
        // avoids findViewById on every scroll.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false lets the layout params from the item XML
            // apply, while the list view attaches the row itself.
            convertView = inflater.inflate(R.layout.tab3_item_layout, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.textViewItem1 = (TextView)convertView.findViewById(R.id.textView1);
            viewHolder.textViewItem2 = (TextView)convertView.findViewById(R.id.textView2);
            viewHolder.textViewItem3 = (TextView)convertView.findViewById(R.id.textView3);
            viewHolder.image = (ImageView)convertView.findViewById(R.id.imageView1);
            viewHolder.ghostImageView1 = (ImageView)convertView.findViewById(R.id.ghostImageView1);
            viewHolder.main_imageLayoutView = (RelativeLayout)convertView.findViewById(R.id.main_imageLayoutView);

            // This only sets visibility for the item the row is first built for; the branches
            // below set it again on every bind.
            if (!group.isHasPicture()) {
                viewHolder.main_imageLayoutView.setVisibility(View.GONE);
            } else {
                viewHolder.main_imageLayoutView.setVisibility(View.VISIBLE);
            }

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        // equals is called on the type string, so a null type throws here; any value other than
        // "extended", such as "simple", takes the else branch.
        if (group.getTab3GroupType().equals("extended")) {
            Log.d("WHATDOWEHAVE", " " +group.getTab3LineDetails1()+"\n"+group.getTab3LineDetails2()+"\n"+group.getTab3LineDetails3());
            // Without a picture the image block is hidden and the ghost image is shown in its
            // place.
            if (!group.isHasPicture()) {
                viewHolder.main_imageLayoutView.setVisibility(View.GONE);
                viewHolder.ghostImageView1.setVisibility(View.VISIBLE);

                // Each detail line is hidden when empty and otherwise shown left-aligned; VISIBLE
                // is set again because a recycled row may have hidden that line. For example,
                // details "A", "", "C" show two lines.
                if (group.getTab3LineDetails1().isEmpty()){
                    viewHolder.textViewItem1.setVisibility(View.GONE);
                } else {
                    viewHolder.textViewItem1.setText(group.getTab3LineDetails1());
                    viewHolder.textViewItem1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem1.setVisibility(View.VISIBLE);
                }
                if (group.getTab3LineDetails2().isEmpty()){
                    viewHolder.textViewItem2.setVisibility(View.GONE);
                } else {
                    viewHolder.textViewItem2.setText(group.getTab3LineDetails2());
                    viewHolder.textViewItem2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem2.setVisibility(View.VISIBLE);
                }
                if (group.getTab3LineDetails3().isEmpty()){
                    viewHolder.textViewItem3.setVisibility(View.GONE);
                } else {
                    viewHolder.textViewItem3.setText(group.getTab3LineDetails3());
                    viewHolder.textViewItem3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem3.setVisibility(View.VISIBLE);
                }
            } else {
                // With a picture the image block is shown and the ghost image hidden; the text
                // lines follow the same empty-line rule as above.
                viewHolder.main_imageLayoutView.setVisibility(View.VISIBLE);
                viewHolder.ghostImageView1.setVisibility(View.GONE);
                if (group.getTab3LineDetails1().isEmpty()){
                    viewHolder.textViewItem1.setVisibility(View.GONE);
                } else {
                    viewHolder.textViewItem1.setText(group.getTab3LineDetails1());
                    viewHolder.textViewItem1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem1.setVisibility(View.VISIBLE);
                }
                if (group.getTab3LineDetails2().isEmpty()){
                    viewHolder.textViewItem2.setVisibility(View.GONE);
                } else {
                    viewHolder.textViewItem2.setText(group.getTab3LineDetails2());
                    viewHolder.textViewItem2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem2.setVisibility(View.VISIBLE);
                }
                if (group.getTab3LineDetails3().isEmpty()){
                    viewHolder.textViewItem3.setVisibility(View.GONE);
                } else {
                    viewHolder.textViewItem3.setText(group.getTab3LineDetails3());
                    viewHolder.textViewItem3.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    viewHolder.textViewItem3.setVisibility(View.VISIBLE);
                }
                // Unlike the simple branch, there is no circle transform here, so the picture
                // keeps its own shape with a cross-fade.
                Glide.with(context).load(group.getTab3PictureUrl()).crossFade().into(viewHolder.image);
            }
        } else {
            //HERE WE ARE DEALING WITH SIMPLE TYPE LISTS

            if (!group.isHasPicture()) {
                // A simple row without a picture shows only the first detail line, fully centered;
                // lines two and three are hidden even if the model holds text for them.
                viewHolder.main_imageLayoutView.setVisibility(View.GONE);
                viewHolder.ghostImageView1.setVisibility(View.GONE);
                viewHolder.textViewItem1.setText(group.getTab3LineDetails1());
                viewHolder.textViewItem1.setGravity(Gravity.CENTER);
                viewHolder.textViewItem1.setVisibility(View.VISIBLE);
                viewHolder.textViewItem2.setVisibility(View.GONE);
                viewHolder.textViewItem3.setVisibility(View.GONE);
            } else {
                // With a picture, the single line is only vertically centered so it sits beside
                // the image instead of over it.
                viewHolder.main_imageLayoutView.setVisibility(View.VISIBLE);
                viewHolder.ghostImageView1.setVisibility(View.GONE);
                viewHolder.textViewItem1.setText(group.getTab3LineDetails1());
                viewHolder.textViewItem1.setGravity(Gravity.CENTER_VERTICAL);
                viewHolder.textViewItem1.setVisibility(View.VISIBLE);
                viewHolder.textViewItem2.setVisibility(View.GONE);
                viewHolder.textViewItem3.setVisibility(View.GONE);
                // CircleTransform crops the loaded picture to a circle before it fades into the
                // row image.
                Glide.with(context).load(group.getTab3PictureUrl()).transform(new CircleTransform(context)).crossFade().into(viewHolder.image);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one row so they are looked up only when the row is inflated.
     */
    static class ViewHolderItem {
        private TextView textViewItem1;
        private TextView textViewItem2;
        private TextView textViewItem3;
        private ImageView image;
        private RelativeLayout main_imageLayoutView;
        private ImageView ghostImageView1;
    }

}
