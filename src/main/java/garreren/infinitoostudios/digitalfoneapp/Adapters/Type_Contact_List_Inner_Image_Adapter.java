/*
 * Turns each contact of the inner contact list into a row with its name and a round picture.
 * getView inflates a row only when no recycled view is given, and keeps its three child views in a
 * holder stored as the view's tag. Recycled rows reuse that holder and only have their content set
 * again.
 */
package garreren.infinitoostudios.digitalfoneapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactInnerModel;
import garreren.infinitoostudios.digitalfoneapp.utils.CircleTransform;

import java.util.List;

/* this listview is for the inner contact list without location: the circle image with the name;
   the distance column stays blank */
public class Type_Contact_List_Inner_Image_Adapter extends ArrayAdapter<Tab5ContactInnerModel> {
    private Context context;
    /**
     * The list given to the constructor; getView reads it by position, so its order is the row
     * order.
     */
    private List<Tab5ContactInnerModel> contactList;
    public Type_Contact_List_Inner_Image_Adapter(Context context, int resource, List<Tab5ContactInnerModel> objects) {
        super(context, resource, objects);
        this.context    = context;
        contactList     = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tab5ContactInnerModel contact = contactList.get(position);
        final ViewHolderItem viewHolder;
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with false takes the layout parameters from the list without
            // attaching the row, which the list does itself.
            convertView = inflater.inflate(R.layout.tab5_inner_item_layout, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.textViewItem = (TextView)convertView.findViewById(R.id.textView1);
            viewHolder.textViewDistance = (TextView)convertView.findViewById(R.id.textView2);
            viewHolder.image = (ImageView)convertView.findViewById(R.id.imageView1);

            convertView.setTag(viewHolder);

        } else {
            // view already defined, retrieve view holder
            viewHolder = (ViewHolderItem)convertView.getTag();
        }

        // Every field is set on each call, because a recycled row still shows the previous
        // contact's name and picture.
        viewHolder.textViewItem.setText(contact.getName());
        // No distance is known in this list.
        viewHolder.textViewDistance.setText("");

        // Loading into the holder's ImageView lets Glide replace any earlier load for that view,
        // so a fast-scrolled row ends with this contact's picture.
        Glide.with(context).load(contact.getPictureUrl()).transform(
                new CircleTransform(context)).crossFade().into(viewHolder.image);
        return convertView;
    }

    /**
     * Static so holders keep no reference to the adapter; one holder exists per inflated row.
     */
    static class ViewHolderItem {
        private TextView textViewItem;
        private TextView textViewDistance;
        private ImageView image;

    }

}
