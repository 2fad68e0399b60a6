package garreren.infinitoostudios.digitalfoneapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactoModel;

import java.util.List;

/* this listview is for the contact groups: one group name per row, no image */
public class Type_Contact_List_No_Image_Adapter extends ArrayAdapter<Tab5ContactoModel> {
    private Context context;
    private List<Tab5ContactoModel> groupList;
    public Type_Contact_List_No_Image_Adapter(Context context, int resource, List<Tab5ContactoModel> objects) {
        super(context, resource, objects);
        this.context    = context;
        groupList       = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Tab5ContactoModel group = groupList.get(position);
        final ViewHolderItem viewHolder;
        // Each row is inflated once; recycled rows reuse the view lookup stored in the tag.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tab5_item_layout, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.textViewItem = (TextView)convertView.findViewById(R.id.textView1);

            convertView.setTag(viewHolder);

        } else {
            // view already defined, retrieve view holder
            viewHolder = (ViewHolderItem)convertView.getTag();
        }

        viewHolder.textViewItem.setText(group.getGroupName());
        return convertView;
    }

    static class ViewHolderItem {
        private TextView textViewItem;

    }

}
