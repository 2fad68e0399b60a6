/*
 * Pages through a list of image models in a PagerAdapter, one page per model. instantiateItem
 * inflates a page, loads its picture with Glide, adds it to the container and returns the page
 * view itself as the key. isViewFromObject compares that key by identity, and destroyItem removes
 * it. Tapping a page first checks connectivity, then acts on the model's navigation link type: it
 * dials a phone number after confirmation, opens a web page in WebViewActivity, or composes an
 * email.
 */
package garreren.infinitoostudios.digitalfoneapp.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import garreren.infinitoostudios.digitalfoneapp.Activities.WebViewActivity;
import garreren.infinitoostudios.digitalfoneapp.InternetConnectivityCheker;
import garreren.infinitoostudios.digitalfoneapp.R;
import garreren.infinitoostudios.digitalfoneapp.models.Tab2_or_Tab1_TypeImageModel;

import java.util.List;

public class Type_Images_no_List_Adapter extends PagerAdapter {
    private Context context;
    private List<Tab2_or_Tab1_TypeImageModel> imageList;

    private final InternetConnectivityCheker internetConnectivityCheker = new InternetConnectivityCheker();
    LayoutInflater mLayoutInflater;

    public Type_Images_no_List_Adapter(Context context, List<Tab2_or_Tab1_TypeImageModel> objects) {
        this.context = context;
        imageList = objects;
        mLayoutInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        View itemView = mLayoutInflater.inflate(R.layout.tab2_pager_item, container, false);
        final Tab2_or_Tab1_TypeImageModel image = imageList.get(position);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        // fitCenter scales the whole picture into the view, and placeholder_long shows until it
        // arrives.
        Glide.with(context).load(image.getPictureUrl()).crossFade().fitCenter().placeholder(R.drawable.placeholder_long).into(imageView);

        container.addView(itemView);
        onClickActions(itemView, image);

        return itemView;
    }

    private void onClickActions(View itemView, final Tab2_or_Tab1_TypeImageModel image) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline taps show the checker's alert instead of acting. Types other than phone,
                // normal and email do nothing.
                if(internetConnectivityCheker.isOnline(context)){
                    String navigationType = image.getNavigationLinkType();
                    if(navigationType.equals("phone")){

                        // The number from the navigation link is shown in a confirmation dialog.
                        // "Llamar" opens the dialer with a tel: URI through ACTION_DIAL, leaving
                        // the user to place the call, while the negative button only dismisses.
                        AlertDialog.Builder completeDialog = new AlertDialog.Builder(context);
                        completeDialog.setTitle(" Advertencia");
                        completeDialog.setIcon(R.mipmap.warning4);
                        TextView resultMessage = new TextView(context);
                        resultMessage.setTextSize(20);
                        resultMessage.setTextColor(Color.parseColor("#000000"));
                        resultMessage.setText("\n¿Quieres llamar al teléfono\n" + image.getNavigationLink().toString() + "?\n");
                        resultMessage.setGravity(Gravity.CENTER);
                        completeDialog.setView(resultMessage);
                        completeDialog.setPositiveButton("Llamar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent myIntent = new Intent(Intent.ACTION_DIAL);
                                String phNum = "tel:" + image.getNavigationLink().toString();
                                myIntent.setData(Uri.parse(phNum));
                                context.startActivity(myIntent);
                            }
                        }).setNegativeButton(context.getString(R.string.cancelarllamada), null).show();

                    }else if(navigationType.equals("normal")){
                        // The extras use the keys WebViewActivity reads in onCreate. Passing
                        // innerWebView "false" makes its toolbar show the model's name, so
                        // nombreApp is left empty.
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra("webURL", image.getNavigationLink());
                        i.putExtra("nombreApp", "");
                        i.putExtra("tabName", image.getName());
                        i.putExtra("innerWebView", "false");
                        context.startActivity(i);
                    }else if(navigationType.equals("email")){
                        // ACTION_SEND with text/plain puts the link in EXTRA_EMAIL as the only
                        // recipient, and the chooser lets the user pick the mail app.
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        /* Fill it with Data */
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{image.getNavigationLink()});

                        context.startActivity(Intent.createChooser(emailIntent, "Enviar mail..."));
                    }
                }
                else{
                    internetConnectivityCheker.showNoInternetConnectionAlertDialogStay(context);
                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of tab2_pager_item to be a LinearLayout; any other root type
        // throws ClassCastException.
        container.removeView((LinearLayout) object);
    }
}
