/*
 * Renders each DistanceModel as a list row with its name, a formatted distance and a circular
 * picture loaded by Glide. getView reuses recycled rows through a ViewHolderItem kept in the row's
 * tag, so child views are looked up only when a row is first inflated.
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
import garreren.infinitoostudios.digitalfoneapp.models.DistanceModel;
import garreren.infinitoostudios.digitalfoneapp.utils.CircleTransform;

import java.text.DecimalFormat;
import java.util.List;

/* this class is for adapter for listview. always giving two strings and an image as url ,  */
/* this listview is for inner list. where image is circle with the name and distance listed on the right side*/
public class Type_Contact_Locations_List_Inner_Image_Adapter extends ArrayAdapter<DistanceModel> {
    private Context context;
    private List<DistanceModel> dmodel;
    public Type_Contact_Locations_List_Inner_Image_Adapter(Context context, int resource, List<DistanceModel> objects) {
        super(context, resource, objects);
        this.context    = context;
        dmodel        = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistanceModel distance = dmodel.get(position);
        final ViewHolderItem viewHolder;
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        viewHolder.textViewItem.setText(distance.getName());

        if(distance.isOrderByLocation()){
        } else{
        }

        // Distances below 1 or above 20000000 leave the label blank, which also clears a stale
        // value on a recycled row. Above 1000 the value is divided by 1000 and shown in km, so
        // 2000 becomes "2  km", while exactly 1000 stays "1000  metros". The ##.## pattern keeps
        // at most two decimals.
        if(distance.getDistance() < 1 || distance.getDistance() > 20000000){
            viewHolder.textViewDistance.setText("");
        }
        else{
            if(distance.getDistance() > 1000){
                viewHolder.textViewDistance.setText(new DecimalFormat("##.##").format(distance.getDistance()/1000) + "  km");
            }else{
                viewHolder.textViewDistance.setText(new DecimalFormat("##.##").format(distance.getDistance()) + "  metros");
            }
        }

        // Glide loads the picture into the recycled ImageView, and CircleTransform crops it to a
        // circle; loading into the same target replaces any earlier request for that row.
        Glide.with(context).load(distance.getPictureUrl()).transform(
                new CircleTransform(context)).crossFade().into(viewHolder.image);
        return convertView;
    }

    /**
     * Caches the three child views of tab5_inner_item_layout for one row.
     */
    static class ViewHolderItem {
        private TextView textViewItem;
        private TextView textViewDistance;
        private ImageView image;

    }

}
