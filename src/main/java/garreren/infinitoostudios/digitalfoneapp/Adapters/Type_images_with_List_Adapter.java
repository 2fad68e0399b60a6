/*
 * Builds each row of a list of Tab1Model items, reusing recycled row views through a holder kept
 * in the view's tag. Every row shows the group name. When the item has a list picture, the image
 * block is shown, the text is only vertically centered, and Glide loads the picture URL with a
 * circular crop. Otherwise the image block is hidden and the name is fully centered.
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
import garreren.infinitoostudios.digitalfoneapp.models.Tab1Model;
import garreren.infinitoostudios.digitalfoneapp.utils.CircleTransform;

import java.util.List;

public class Type_images_with_List_Adapter extends ArrayAdapter<Tab1Model> {

    private Context context;
    private List<Tab1Model> groupList;

    public Type_images_with_List_Adapter(Context context, int resource, List<Tab1Model> objects) {
        super(context, resource, objects);

        this.context = context;
        this.groupList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Tab1Model group = groupList.get(position);

        ViewHolderItem viewHolder;

        // A null convertView means the row must be inflated and its three child views looked up;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tab1_item_layout, parent, false);

            viewHolder = new ViewHolderItem();
            viewHolder.textViewItem = (TextView)convertView.findViewById(R.id.textView1);
            viewHolder.image = (ImageView)convertView.findViewById(R.id.imageView1);
            viewHolder.main_image1 = (RelativeLayout)convertView.findViewById(R.id.main_image1);

            // Only covers the first item the row is built for; the block below sets visibility
            // again on each bind.
            if (!group.isTab1HasListPicture()) {
                viewHolder.main_image1.setVisibility(View.GONE);
            } else {
                viewHolder.main_image1.setVisibility(View.VISIBLE);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }

        // Visibility and gravity are reset on every bind, because a recycled row may come from an
        // item with the opposite picture setting.
        if (!group.isTab1HasListPicture()) {
            viewHolder.main_image1.setVisibility(View.GONE);
            viewHolder.textViewItem.setText(group.getTab1GroupName());
            viewHolder.textViewItem.setGravity(Gravity.CENTER);
        } else {
            viewHolder.main_image1.setVisibility(View.VISIBLE);
            viewHolder.textViewItem.setText(group.getTab1GroupName());
            viewHolder.textViewItem.setGravity(Gravity.CENTER_VERTICAL);
            // The circle transform crops the picture before it fades into the image view.
            Glide.with(context).load(group.getTab1PictureUrl()).transform(new CircleTransform(context)).crossFade().into(viewHolder.image);
        }

        return convertView;
    }

    static class ViewHolderItem {
        private TextView textViewItem;
        private ImageView image;
        private RelativeLayout main_image1;
    }
}
