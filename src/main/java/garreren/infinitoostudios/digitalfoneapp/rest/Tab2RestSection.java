/*
 * Extracts every picture item of one tab from the nested JSON feed into
 * Tab2_or_Tab1_TypeImageModel objects. parseTab2Feed walks negoApp.sections, keeps the section
 * whose "number" equals tabPosition, and reads the images of every data entry there, with no group
 * filter. Each image needs hasPicture true. Bonus images also need the app's first install day to
 * fall on or before the bonus start day, which is read through the Context passed to the
 * constructor. The list is stored in the static tab2ModelList and returned.
 */
package garreren.infinitoostudios.digitalfoneapp.rest;

import android.content.Context;
import android.content.pm.PackageManager;

import garreren.infinitoostudios.digitalfoneapp.models.Tab2_or_Tab1_TypeImageModel;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab2_Type_Images_no_List;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab2RestSection extends Tab2_Type_Images_no_List {
    /**
     * Static and reassigned on each call, so every instance of this class shares the latest list;
     * it is separate from the same-named field of the inner-section parser.
     */
    static List<Tab2_or_Tab1_TypeImageModel> tab2ModelList;
    private long installed;
    private boolean isBono;
    private boolean checkPicture;

    /**
     * Carried across images and not reset per image; a start date that fails to parse leaves the
     * previous image's verdict in place, or "false" if there was none.
     */
    private String TAG_BONO_OK = "false";

    private String endDateToCheck, jsonDate, appInstalationDate;
    private Date bonoStartDateJson, instalationDate;
    private SimpleDateFormat comparing;

    private Context context;

    public Tab2RestSection(Context context) {
        this.context = context;

    }


    /**
     * Returns null on any JSONException, such as a missing "negoApp", "sections", "number", "data"
     * or "images" key, or a missing field on a kept image.
     */
    public List<Tab2_or_Tab1_TypeImageModel> parseTab2Feed(String content, String tabPosition) {
        try {
            // Milliseconds since the epoch; on lookup failure the value stays at its previous
            // setting, 0 on a fresh instance.
            installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Formatting as yyyy-MM-dd and parsing it back later drops the time of day, so install and
        // bonus start are compared by calendar day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        appInstalationDate = formatter.format(new Date(installed));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd");
        comparing = new SimpleDateFormat("yyyy-MM-dd");

        List<Tab2_or_Tab1_TypeImageModel> result;
        try {
            // Parsing the main and JSON Object
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");
            JSONArray sectionsArray = mainObject.getJSONArray("sections");


            tab2ModelList = new ArrayList<>();
            for (int i = 0; i < sectionsArray.length(); i++) {
                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);
                String tabReceivedPosition = sectionInnerObject.getString("number");

                // Only the section whose "number" string matches exactly is read; with no match
                // the returned list is empty, not null.
                if (tabReceivedPosition.equals(tabPosition)) {
                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {
                        JSONObject sectionInnerInnerObject = sectionsInnerArray.getJSONObject(j);
                        JSONArray sectionsInnerInnerArray = sectionInnerInnerObject.getJSONArray("images");


                        // Images from all data entries of the matching section are collected into
                        // one flat list, in feed order.
                        for (int k = 0; k < sectionsInnerInnerArray.length(); k++) {

                            JSONObject tab2Objects = sectionsInnerInnerArray.getJSONObject(k);
                            Tab2_or_Tab1_TypeImageModel tab2ModelData = new Tab2_or_Tab1_TypeImageModel();


                            isBono = tab2Objects.getBoolean("isDiscountBonus");
                            checkPicture = tab2Objects.getBoolean("hasPicture");

                            // Images without a picture are skipped entirely, bonus or not.
                            if (checkPicture) {

                                //check if the app owner has a bonus active, if so then check if the
                                // app was installed before the start of the bonus or in the time of the bonus.
                                if (isBono) {

                                    endDateToCheck = tab2Objects.getString("discountBonusStartDate");

                                    try {
                                        // The value must match yyyy-MM-dd'T'HH:mm:ss; otherwise
                                        // the ParseException is only logged, and the decision
                                        // below uses TAG_BONO_OK as it was.
                                        Date d = sdf.parse(endDateToCheck);

                                        jsonDate = output.format(d);

                                        instalationDate = comparing.parse(appInstalationDate);
                                        bonoStartDateJson = comparing.parse(jsonDate);

                                        // Every ordering is covered: install after start gives
                                        // "false", and before or on the same day gives "true". An
                                        // install on the bonus start day at any hour counts as
                                        // equal, since both sides were cut to the day.
                                        if (instalationDate.after(bonoStartDateJson)) {
                                            TAG_BONO_OK = "false";

                                        }
                                        if (instalationDate.before(bonoStartDateJson)) {
                                            TAG_BONO_OK = "true";
                                        }
                                        if (instalationDate.equals(bonoStartDateJson)) {
                                            TAG_BONO_OK = "true";
                                        }


                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                                }
                                // Non-bonus images always pass; bonus images pass only with
                                // "true".
                                if (!isBono || TAG_BONO_OK.equals("true")) {


                                    tab2ModelData.setName(tab2Objects.getString("name"));
                                    tab2ModelData.setHasNavigationLink(tab2Objects.getBoolean("hasNavigationLink"));
                                    tab2ModelData.setDiscountBonus(tab2Objects.getBoolean("isDiscountBonus"));
                                    tab2ModelData.setHasPicture(tab2Objects.getBoolean("hasPicture"));
                                    tab2ModelData.setNavigationLinkType(tab2Objects.getString("navigationLinkType"));
                                    tab2ModelData.setDiscountBonusEndDate(tab2Objects.getString("discountBonusEndDate"));
                                    tab2ModelData.setDiscountBonusStartDate(tab2Objects.getString("discountBonusStartDate"));
                                    tab2ModelData.setDiscountBonusUniqueCode(tab2Objects.getString("discountBonusUniqueCode"));
                                    tab2ModelData.setPictureUrl(tab2Objects.getString("pictureUrl"));
                                    tab2ModelData.setDiscountBonusTradeUrl(tab2Objects.getString("discountBonusTradeUrl"));
                                    tab2ModelData.setNavigationLink(tab2Objects.getString("navigationLink"));
                                    tab2ModelList.add(tab2ModelData);

                                }
                            }
                        }

                    }
                }
            }
            // Returns the static list itself; the next call assigns a fresh list rather than
            // clearing this one.
            result = tab2ModelList;
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
