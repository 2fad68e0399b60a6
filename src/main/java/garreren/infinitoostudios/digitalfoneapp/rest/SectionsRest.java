/*
 * Turns JSON text into lists of model objects for the app's screens. Most parsers read a root
 * object whose "negoApp" entry holds a "sections" array, pick each section whose "number" text
 * equals the requested position, and walk its "data" array and any nested "urls" or "contacts"
 * arrays. Several parsers store their new list in a static field that the next call to any parser
 * sharing that field replaces. Two coupon parsers read a different shape, with "total" and "stats"
 * at the root. Every parser returns null instead of throwing when a JSONException occurs, so each
 * caller must check for null.
 */
package garreren.infinitoostudios.digitalfoneapp.rest;

import android.util.Log;

import garreren.infinitoostudios.digitalfoneapp.models.CuponesInfoModel;
import garreren.infinitoostudios.digitalfoneapp.models.CuponesModel;
import garreren.infinitoostudios.digitalfoneapp.models.CuponesQRReaderModel;
import garreren.infinitoostudios.digitalfoneapp.models.HasGroupModel;
import garreren.infinitoostudios.digitalfoneapp.models.NegoappMainModel;
import garreren.infinitoostudios.digitalfoneapp.models.SectionsModel;
import garreren.infinitoostudios.digitalfoneapp.models.Tab1Model;
import garreren.infinitoostudios.digitalfoneapp.models.Tab2_or_Tab1_TypeImageModel;
import garreren.infinitoostudios.digitalfoneapp.models.Tab3UrlsInnerModel;
import garreren.infinitoostudios.digitalfoneapp.models.Tab3UrlsModel;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactInnerModel;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactoModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and static list fields; no instance state is used. Each parser builds
 * a fresh ArrayList on every call, so a list returned earlier is not cleared or refilled by a
 * later call. The static field simply points at the newest list.
 */
public class SectionsRest {
	
    /**
     * Set only by parseTab1Feed. It holds the last list that method built. If parsing failed
     * partway, it keeps the partly filled list even though the method returned null.
     */
    static List<Tab1Model> tab1ModelList;
    static List<Tab2_or_Tab1_TypeImageModel> tab2ModelList;
    static List<Tab3UrlsModel> tab3ModelList;
    /**
     * Shared by parseSectionsUrlsFeed and parseSectionsUrlsNoGroupFeed. Whichever of the two ran
     * last decides what this field holds.
     */
    static List<Tab3UrlsInnerModel> sectionsUrlsModelList;
    static List<Tab5ContactoModel> tab5ContactoModels;
    /**
     * Shared by parseTab5InnerFeed, parseTab5NoGroupName and parseTab5DirectDetailViewFeed. Each
     * call replaces the reference with its own new list.
     */
    static List<Tab5ContactInnerModel> tab5ContactInnerModels;
    /**
     * Shared by the three "HasGroup" parsers. The list kinds differ by caller: headers plus names,
     * headers plus links, or headers only.
     */
    static List<HasGroupModel> hasGroupModels;

    /**
     * Set only by parseCuponesInfoFeed. It holds one entry per section whose type is "vouchers".
     */
    static List<CuponesInfoModel> cuponesInfoModels;

    /******************************************************************************************
     ************************* Parses the main NegoApp information
     ************************* (name, pictures and share urls)
     *********************************************************************************************/
	public static List<NegoappMainModel> parseNegoappFeed(String content) {


        // Any missing key at any level below throws JSONException, and the method then returns
        // null. This holds even for URL fields whose matching has-flag is false, because every
        // getString here is unconditional.
        try {


			// The whole text must be one JSON object. An array or malformed text throws, and
			// control goes to the catch.
			JSONObject theContent = new JSONObject(content);
			
			JSONObject mainObject = theContent.getJSONObject("negoApp");

            NegoappMainModel negoappMainModel = new NegoappMainModel();

            String nameOfClient = mainObject.getString("name");
            negoappMainModel.setName(nameOfClient);

            // The flags and the URL, link type and link strings are all copied as given. Nothing
            // here checks that hasPicture or hasLink agrees with the strings, so the caller must
            // test the flags before using the URLs.
            JSONObject promotionalPicture = mainObject.getJSONObject("promotionalPicture");
            Boolean isTherePromotionalPicture = promotionalPicture.getBoolean("hasPicture");
            Boolean isTherePromotionalLink = promotionalPicture.getBoolean("hasLink");
            String promotional_picture_url = promotionalPicture.getString("pictureUrl");
            String promotional_picture_linkType = promotionalPicture.getString("linkType");
            String promotional_picture_link = promotionalPicture.getString("link");

            negoappMainModel.setHasPromotionalPicture(isTherePromotionalPicture);

            negoappMainModel.setHaslinkPromotionalPicture(isTherePromotionalLink);

            negoappMainModel.setPromotionalPicture(promotional_picture_url);

            negoappMainModel.setPromotionalPictureLinkType(promotional_picture_linkType);

            negoappMainModel.setPromotionalPictureLink(promotional_picture_link);

            JSONObject homeFullScreenPicture = mainObject.getJSONObject("homeFullscreenPicture");
            Boolean isThereHomeFullScreenPicture = homeFullScreenPicture.getBoolean("hasPicture");
            String homeFullScreenPicture_url = homeFullScreenPicture.getString("pictureUrl");

            negoappMainModel.setHashomeFullScreenPicture(isThereHomeFullScreenPicture);

            negoappMainModel.setHomeFullScreenPicture(homeFullScreenPicture_url);

            JSONObject logoPicture = mainObject.getJSONObject("appLogo");
            Boolean isThereLogoPicture = logoPicture.getBoolean("hasPicture");
            String logo_picture_url = logoPicture.getString("pictureUrl");

            negoappMainModel.setHasLogoPicture(isThereLogoPicture);

            negoappMainModel.setLogoPicture(logo_picture_url);

            JSONObject mainPicture = mainObject.getJSONObject("mainPicture");
            Boolean isThereMainPicture = mainPicture.getBoolean("hasPicture");
            String main_picture_url = mainPicture.getString("pictureUrl");

            negoappMainModel.setHasMainPicture(isThereMainPicture);

            negoappMainModel.setMainPicture(main_picture_url);

            // Android and Apple share URLs are kept side by side. Both URL strings must be present
            // even if the matching has-flag is false.
            JSONObject shareWebUrls = mainObject.getJSONObject("shareWebUrl");
            Boolean isThereAndroid = shareWebUrls.getBoolean("hasAndroidUrl");
            Boolean isThereiOS = shareWebUrls.getBoolean("hasAppleUrl");
            String androidShare_url = shareWebUrls.getString("urlAndroid");
            String iOSShare_url = shareWebUrls.getString("urlApple");

            negoappMainModel.setHasAndroidUrl(isThereAndroid);
            negoappMainModel.setHasAppleUrl(isThereiOS);
            negoappMainModel.setUrlAndroid(androidShare_url);
            negoappMainModel.setUrlApple(iOSShare_url);

			// The single model is wrapped in a one-element list, so callers read index 0. On
			// failure the result is null, not an empty list.
			List<NegoappMainModel> list = new ArrayList<NegoappMainModel>();

            list.add(negoappMainModel);

			return list;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached only after a JSONException has been caught and printed.
		return null;
	}


    /******************************************************************************************
     ************************* Parses the Sections;
     ************************* excluding their data
     *********************************************************************************************/
	public static List<SectionsModel> parseSectionsFeed(String content) {
		
		// Reads only the four header fields of each section and ignores its "data" payload. Each
		// section therefore needs only number, icon, name and type for this step to succeed.
		try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

			JSONArray sectionsArray = mainObject.getJSONArray("sections");

			List<SectionsModel> list = new ArrayList<SectionsModel>();
			
			// Sections keep their order from the JSON array. Nothing is filtered or sorted, and an
			// empty "sections" array gives an empty list, not null.
			for (int i = 0; i < sectionsArray.length(); i++) {
				JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);
						
				SectionsModel sectionModelData = new SectionsModel();
				

                // The number is kept as text. The other parsers compare this same text with their
                // position argument using String.equals, so a caller must pass back exactly this
                // string (for example "3", not "03").
                String sectionNumber = sectionInnerObject.getString("number");

                sectionModelData.setNumber(sectionNumber);

                String iconName = sectionInnerObject.getString("icon");

                sectionModelData.setIcon(iconName);

                String sectionName = sectionInnerObject.getString("name");

                sectionModelData.setName(sectionName);

                String sectionType = sectionInnerObject.getString("type");

                sectionModelData.setType(sectionType);
			
	
				list.add(sectionModelData);
			}
			return list;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A failure on any single section discards the whole list, not just that section.
		return null;
	}

    /******************************************************************************************
     ************************* Parses the group flags and contact names
     ************************* of the given section
     *********************************************************************************************/

    public static List<HasGroupModel> parseSectionsContactsHasGroupFeed(String content, String tabPosition) {
        // Builds one flat list that mixes two kinds of HasGroupModel. For each "data" entry, a
        // header carries only the hasGroup flag, followed by one model per contact carrying only
        // its name. For example, data [{hasGroup:true, contacts:[A,B]}, {hasGroup:false,
        // contacts:[C]}] yields five items in the order header(true), A, B, header(false), C. The
        // caller tells the kinds apart by which field was set.
        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            hasGroupModels = new ArrayList<HasGroupModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                // Sections are matched by exact string equality on "number". If several sections
                // share the number, their data are appended in array order. If none match, the
                // result is an empty list.
                if (tabReceivedPosition.equals(tabPosition)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject hasGroupObject = sectionsInnerArray.getJSONObject(j);

                        HasGroupModel hasGroupModel = new HasGroupModel();

                        // The header is added before its contacts are read. This order is what
                        // lets a reader treat the next items after a header as belonging to it.
                        hasGroupModel.setHasGroup(hasGroupObject.getBoolean("hasGroup"));

                        hasGroupModels.add(hasGroupModel);

                        JSONArray sectionsDeeperArray = hasGroupObject.getJSONArray("contacts");

                        for (int k = 0; k < sectionsDeeperArray.length(); k++) {

                            JSONObject hasNameObject = sectionsDeeperArray.getJSONObject(k);

                            HasGroupModel hasNameModel = new HasGroupModel();

                            hasNameModel.setName(hasNameObject.getString("name"));

                            hasGroupModels.add(hasNameModel);

                        }

                    }
                }
            }
            return hasGroupModels;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /******************************************************************************************
     ************************* Parses the group flags and navigation links
     ************************* of the given section
     *********************************************************************************************/

    public static List<HasGroupModel> parseSectionsURlssHasGroupFeed(String content, String tabPosition) {
        // Uses the same flat header-then-items layout as the contacts variant, but each group
        // object reads its flag from the "isGroup" key rather than "hasGroup". The follow-on items
        // carry only navigationLinkType and navigationLink, taken from the group's "urls" array.
        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            hasGroupModels = new ArrayList<HasGroupModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                if (tabReceivedPosition.equals(tabPosition)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject hasGroupObject = sectionsInnerArray.getJSONObject(j);

                        HasGroupModel hasGroupModel = new HasGroupModel();

                        // "isGroup" is read twice, once for the model and once for the log line,
                        // so a missing key fails at the first read.
                        hasGroupModel.setHasGroup(hasGroupObject.getBoolean("isGroup"));

                        hasGroupModels.add(hasGroupModel);

                        Log.d("GROUP_DATA", "hasGroup is: " + hasGroupObject.getBoolean("isGroup"));

                        JSONArray sectionsDeeperArray = hasGroupObject.getJSONArray("urls");

                        for (int k = 0; k < sectionsDeeperArray.length(); k++) {

                            JSONObject hasLinkObject = sectionsDeeperArray.getJSONObject(k);

                            HasGroupModel hasLinkModel = new HasGroupModel();

                            // Both keys are read with getString. A "navigationLink" held as a JSON
                            // array, as the audiolist form in parseSectionsUrlsFeed uses, is not
                            // expanded into a list here.
                            hasLinkModel.setNavigationLinkType(hasLinkObject.getString("navigationLinkType"));
                            hasLinkModel.setNavigationLink(hasLinkObject.getString("navigationLink"));

                            hasGroupModels.add(hasLinkModel);

                        }

                    }
                }
            }
            return hasGroupModels;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /******************************************************************************************
     ************************* Parses the group flags
     ************************* of the given section
     *********************************************************************************************/

    public static List<HasGroupModel> parseSectionsImagessHasGroupFeed(String content, String tabPosition) {
        // Yields exactly one HasGroupModel per "data" entry of the matched section, each carrying
        // only the hasGroup flag. Nested "contacts" or "urls" arrays are not read, so the list
        // length equals the data length.
        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            hasGroupModels = new ArrayList<HasGroupModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                if (tabReceivedPosition.equals(tabPosition)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject hasGroupObject = sectionsInnerArray.getJSONObject(j);

                        HasGroupModel hasGroupModel = new HasGroupModel();

                        hasGroupModel.setHasGroup(hasGroupObject.getBoolean("hasGroup"));

                        hasGroupModels.add(hasGroupModel);

                        Log.d("GROUP_DATA", "hasGroup is: " + hasGroupObject.getBoolean("hasGroup"));

                    }
                }
            }
            return hasGroupModels;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns one Tab1Model per "data" entry of the section whose number equals postionNumber.
     * Each entry must provide groupName, pictureUrl, hasGroup and hasPicture, or the whole call
     * returns null.
     */
    public static List<Tab1Model> parseTab1Feed(String content, String postionNumber) {

        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            // The static field is reassigned before the loop. An exception partway through leaves
            // it holding the entries parsed so far.
            tab1ModelList = new ArrayList<Tab1Model>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                if (tabReceivedPosition.equals(postionNumber)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject tab1Objects = sectionsInnerArray.getJSONObject(j);

                        Tab1Model tab1ModelData = new Tab1Model();
                        tab1ModelData.setTab1GroupName(tab1Objects.getString("groupName"));
                        tab1ModelData.setTab1PictureUrl(tab1Objects.getString("pictureUrl"));
                        // The JSON "hasPicture" key is stored as the list-picture flag, and
                        // "hasGroup" as the group flag.
                        tab1ModelData.setTab1hasGroup(tab1Objects.getBoolean("hasGroup"));
                        tab1ModelData.setTab1HasListPicture(tab1Objects.getBoolean("hasPicture"));

                        tab1ModelList.add(tab1ModelData);

                    }

                }

            }
            return tab1ModelList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Produces one Tab3UrlsModel per group entry in the matching section, copying the group's
     * name, type, three detail lines, picture URL and picture flag. The nested "urls" of each
     * group are left for parseSectionsUrlsFeed to read.
     */
    public static List<Tab3UrlsModel> parseTab3Feed(String content, String tabPosition) {

        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            tab3ModelList = new ArrayList<Tab3UrlsModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                if (tabReceivedPosition.equals(tabPosition)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject tab3Objects = sectionsInnerArray.getJSONObject(j);

                        Tab3UrlsModel tab3ModelData = new Tab3UrlsModel();
                        tab3ModelData.setTab3GroupName(tab3Objects.getString("groupName"));
                        tab3ModelData.setTab3GroupType(tab3Objects.getString("groupType"));
                        tab3ModelData.setTab3LineDetails1(tab3Objects.getString("lineDetails1"));
                        tab3ModelData.setTab3LineDetails2(tab3Objects.getString("lineDetails2"));
                        tab3ModelData.setTab3LineDetails3(tab3Objects.getString("lineDetails3"));
                        tab3ModelData.setTab3PictureUrl(tab3Objects.getString("pictureUrl"));
                        tab3ModelData.setHasPicture(tab3Objects.getBoolean("hasPicture"));

                        tab3ModelList.add(tab3ModelData);

                    }
                }
            }
            // Returns an empty list when no section number matches, and null only on a JSON error.
            return tab3ModelList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Collects the link items of one named group inside one section. It selects the section by
     * number, then the group by exact "groupName" match, and turns each entry of that group's
     * "urls" array into a Tab3UrlsInnerModel. Matching groups in more than one section, or
     * duplicate group names, are all appended.
     */
    public static List<Tab3UrlsInnerModel> parseSectionsUrlsFeed(String content, String sectionNumber, String groupName) {

        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            sectionsUrlsModelList = new ArrayList<Tab3UrlsInnerModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                if (tabReceivedPosition.equals(sectionNumber)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject sectionInnerInnerObject = sectionsInnerArray.getJSONObject(j);

                        // The "urls" array is fetched before the group name is compared. Every
                        // entry in the section's data must have a "urls" array, even for groups
                        // that do not match, or the call fails with null.
                        JSONArray sectionsInnerInnerArray = sectionInnerInnerObject.getJSONArray("urls");

                        String groupNameFromJson = sectionInnerInnerObject.getString("groupName");

                        // The comparison is case-sensitive and calls equals on the argument, so
                        // groupName must not be null.
                        if (groupName.equals(groupNameFromJson)) {

                            for (int k = 0; k < sectionsInnerInnerArray.length(); k++) {

                                JSONObject urlsObjects = sectionsInnerInnerArray.getJSONObject(k);

                                Tab3UrlsInnerModel sectionsUrlsModel = new Tab3UrlsInnerModel();


                                sectionsUrlsModel.setName(urlsObjects.getString("name"));
                                sectionsUrlsModel.setPictureUrl(urlsObjects.getString("pictureUrl"));
                                sectionsUrlsModel.setNavigationLinkType(urlsObjects.getString("navigationLinkType"));
                                sectionsUrlsModel.setHasPicture(urlsObjects.getBoolean("hasPicture"));
                                sectionsUrlsModel.setHasNavigationLink(urlsObjects.getBoolean("hasNavigationLink"));

                                sectionsUrlsModel.setLineDetails1(urlsObjects.getString("lineDetails1"));
                                sectionsUrlsModel.setLineDetails2(urlsObjects.getString("lineDetails2"));
                                sectionsUrlsModel.setLineDetails3(urlsObjects.getString("lineDetails3"));
                                sectionsUrlsModel.setGroupType(urlsObjects.getString("groupType"));


                                // The link shape depends on navigationLinkType. For "audio", and
                                // for any other type except "audiolist", navigationLink is a
                                // single string stored as navigationLink. For "audiolist" it is a
                                // JSON array whose strings go into navigationLinkList, and
                                // navigationLink is left unset. The comparison is case-sensitive,
                                // so "Audiolist" takes the single-string path.
                                if (urlsObjects.getString("navigationLinkType").equals("audio")) {
                                    sectionsUrlsModel.setNavigationLink(urlsObjects.getString("navigationLink"));
                                } else if (urlsObjects.getString("navigationLinkType").equals("audiolist")) {

                                    JSONArray navigationLinkArray = urlsObjects.getJSONArray("navigationLink");

                                    ArrayList<String> urlLinkList = new ArrayList<String>();

                                    for (int v = 0; v < navigationLinkArray.length(); v++) {

                                        // Each array element is cast to String. A number or object
                                        // in the array raises ClassCastException, which the
                                        // JSONException handler does not catch, so it propagates
                                        // to the caller.
                                        String links = (String) navigationLinkArray.get(v);

                                        urlLinkList.add(links);

                                    }

                                    sectionsUrlsModel.setNavigationLinkList(urlLinkList);

                                } else {
                                    sectionsUrlsModel.setNavigationLink(urlsObjects.getString("navigationLink"));
                                }

                                sectionsUrlsModelList.add(sectionsUrlsModel);

                            }

                        }
                    }

                }
            }
            // An empty list means the section or the group was not found, or the group had no
            // urls.
            return sectionsUrlsModelList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Does the same per-item parsing as parseSectionsUrlsFeed but with no group filter. The "urls"
     * entries of every group in the matched section are concatenated in order into one list. For
     * example, groups holding 2 and 3 urls give a list of 5 items.
     */
    public static List<Tab3UrlsInnerModel> parseSectionsUrlsNoGroupFeed(String content, String sectionNumber) {

        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            sectionsUrlsModelList = new ArrayList<Tab3UrlsInnerModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                if (tabReceivedPosition.equals(sectionNumber)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject sectionInnerInnerObject = sectionsInnerArray.getJSONObject(j);

                        JSONArray sectionsInnerInnerArray = sectionInnerInnerObject.getJSONArray("urls");

                        for (int k = 0; k < sectionsInnerInnerArray.length(); k++) {

                            JSONObject urlsObjects = sectionsInnerInnerArray.getJSONObject(k);

                            Tab3UrlsInnerModel sectionsUrlsModel = new Tab3UrlsInnerModel();


                            sectionsUrlsModel.setName(urlsObjects.getString("name"));
                            sectionsUrlsModel.setPictureUrl(urlsObjects.getString("pictureUrl"));
                            sectionsUrlsModel.setNavigationLinkType(urlsObjects.getString("navigationLinkType"));
                            sectionsUrlsModel.setHasPicture(urlsObjects.getBoolean("hasPicture"));
                            sectionsUrlsModel.setHasNavigationLink(urlsObjects.getBoolean("hasNavigationLink"));

                            sectionsUrlsModel.setLineDetails1(urlsObjects.getString("lineDetails1"));
                            sectionsUrlsModel.setLineDetails2(urlsObjects.getString("lineDetails2"));
                            sectionsUrlsModel.setLineDetails3(urlsObjects.getString("lineDetails3"));

                            sectionsUrlsModel.setGroupType(urlsObjects.getString("groupType"));

                            // Uses the same three-way rule as the grouped variant: a string link
                            // for "audio" and for unknown types, and a list of strings for
                            // "audiolist".
                            if (urlsObjects.getString("navigationLinkType").equals("audio")) {
                                sectionsUrlsModel.setNavigationLink(urlsObjects.getString("navigationLink"));
                            } else if (urlsObjects.getString("navigationLinkType").equals("audiolist")) {

                                JSONArray navigationLinkArray = urlsObjects.getJSONArray("navigationLink");

                                ArrayList<String> urlLinkList = new ArrayList<String>();

                                for (int v = 0; v < navigationLinkArray.length(); v++) {

                                    String links = (String) navigationLinkArray.get(v);

                                    urlLinkList.add(links);

                                }

                                sectionsUrlsModel.setNavigationLinkList(urlLinkList);

                            } else {
                                sectionsUrlsModel.setNavigationLink(urlsObjects.getString("navigationLink"));
                            }

                            sectionsUrlsModelList.add(sectionsUrlsModel);

                        }
                    }

                }
            }
            return sectionsUrlsModelList;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns one Tab5ContactoModel per "data" entry of the matched section, carrying only its
     * groupName and hasGroup flag. The per-group "contacts" arrays are read later by
     * parseTab5InnerFeed.
     */
    public static List<Tab5ContactoModel> parseTab5Feed(String content, String tabPosition) {

        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            tab5ContactoModels = new ArrayList<Tab5ContactoModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                if (tabReceivedPosition.equals(tabPosition)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject tab5Objects = sectionsInnerArray.getJSONObject(j);

                        Tab5ContactoModel tab5ModelData = new Tab5ContactoModel();
                        tab5ModelData.setGroupName(tab5Objects.getString("groupName"));
                        tab5ModelData.setHasGroup(tab5Objects.getBoolean("hasGroup"));
                        tab5ContactoModels.add(tab5ModelData);

                    }
                }
            }

            return tab5ContactoModels;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Parses the contacts of one named group inside one section. The result is filtered: a contact
     * is fully read, so all of its keys must exist, but it is added only when its hasPicture flag
     * is true. For example, three contacts with hasPicture true, false, true give a two-item list.
     */
    public static List<Tab5ContactInnerModel> parseTab5InnerFeed(String content, String tabPosition, String groupName) {

        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            tab5ContactInnerModels = new ArrayList<Tab5ContactInnerModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                if (tabReceivedPosition.equals(tabPosition)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject sectionInnerInnerObject = sectionsInnerArray.getJSONObject(j);

                        // As in the urls parser, "contacts" is fetched before the group-name test.
                        // Every data entry must carry a contacts array even when its group is
                        // skipped.
                        JSONArray sectionsInnerInnerArray = sectionInnerInnerObject.getJSONArray("contacts");


                        String groupNameFromJson = sectionInnerInnerObject.getString("groupName");

                        if (groupName.equals(groupNameFromJson)) {

                            for (int k = 0; k < sectionsInnerInnerArray.length(); k++) {

                                JSONObject contactObject = sectionsInnerInnerArray.getJSONObject(k);

                                Tab5ContactInnerModel contactInnersModel = new Tab5ContactInnerModel();

                                contactInnersModel.setName(contactObject.getString("name"));
                                contactInnersModel.setCreated(contactObject.getString("created"));
                                contactInnersModel.setModified(contactObject.getString("modified"));
                                contactInnersModel.setTelephone(contactObject.getString("telephone"));
                                contactInnersModel.setEmail(contactObject.getString("email"));
                                contactInnersModel.setWebUrl(contactObject.getString("webUrl"));
                                contactInnersModel.setCity(contactObject.getString("city"));
                                contactInnersModel.setAddress(contactObject.getString("address"));

                                // Latitude and longitude are read only when hasCoordinates is
                                // true, so contacts without coordinates may omit both keys. Those
                                // contacts get 0.0 for each, and callers should check
                                // hasCoordinates rather than test for zero.
                                boolean ifItHasCoordinates = contactObject.getBoolean("hasCoordinates");

                                if (ifItHasCoordinates) {
                                    contactInnersModel.setLatitude(contactObject.getDouble("latitude"));
                                    contactInnersModel.setLongitude(contactObject.getDouble("longitude"));
                                } else {
                                    contactInnersModel.setLatitude(0.0);
                                    contactInnersModel.setLongitude(0.0);
                                }

                                contactInnersModel.setHasPicture(contactObject.getBoolean("hasPicture"));
                                contactInnersModel.setThumbUrl(contactObject.getString("thumbUrl"));
                                contactInnersModel.setPictureUrl(contactObject.getString("pictureUrl"));
                                contactInnersModel.setHasCoordinates(contactObject.getBoolean("hasCoordinates"));
                                contactInnersModel.setOrderByLocation(contactObject.getBoolean("orderByLocation"));

                                boolean checkPicture = contactObject.getBoolean("hasPicture");

                                // Contacts without a picture are dropped here, after all their
                                // fields were parsed. A missing key on such a contact still fails
                                // the whole call.
                                if (checkPicture) {
                                    tab5ContactInnerModels.add(contactInnersModel);
                                }

                                // The log line re-reads name, hasCoordinates and orderByLocation.
                                // It runs for every contact, including those not added to the
                                // list.
                                Log.d("TAB5", "parseTab5InnerFeed\n" + contactObject.getString("name") + "\n" + contactObject.getBoolean("hasCoordinates") + "\n" + contactObject.getBoolean("orderByLocation"));

                            }

                        }
                    }

                }
            }
            return tab5ContactInnerModels;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Collects the contacts of every group in the matched section without any group-name filter,
     * applying the same per-contact parsing and hasPicture filter as parseTab5InnerFeed. Contacts
     * come out in group order, then contact order.
     */
    public static List<Tab5ContactInnerModel> parseTab5NoGroupName(String content, String tabPosition) {

        try {
            // Logs the full JSON text before parsing, then each section number it visits while
            // searching.
            Log.d("URLs", "Urls data is: \n" + "calling..." + content);
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            tab5ContactInnerModels = new ArrayList<Tab5ContactInnerModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                Log.d("URLs", "Urls data is: \n" + tabReceivedPosition);

                if (tabReceivedPosition.equals(tabPosition)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject sectionInnerInnerObject = sectionsInnerArray.getJSONObject(j);

                        JSONArray sectionsInnerInnerArray = sectionInnerInnerObject.getJSONArray("contacts");


                        for (int k = 0; k < sectionsInnerInnerArray.length(); k++) {

                            JSONObject contactObject = sectionsInnerInnerArray.getJSONObject(k);

                            Tab5ContactInnerModel contactInnersModel = new Tab5ContactInnerModel();

                            contactInnersModel.setName(contactObject.getString("name"));
                            contactInnersModel.setCreated(contactObject.getString("created"));
                            contactInnersModel.setModified(contactObject.getString("modified"));
                            contactInnersModel.setTelephone(contactObject.getString("telephone"));
                            contactInnersModel.setEmail(contactObject.getString("email"));
                            contactInnersModel.setWebUrl(contactObject.getString("webUrl"));
                            contactInnersModel.setCity(contactObject.getString("city"));
                            contactInnersModel.setAddress(contactObject.getString("address"));

                            // A contact without coordinates is stored with 0.0 latitude and
                            // longitude. The true flag is kept separately below.
                            boolean ifItHasCoordinates = contactObject.getBoolean("hasCoordinates");

                            if (ifItHasCoordinates) {
                                contactInnersModel.setLatitude(contactObject.getDouble("latitude"));
                                contactInnersModel.setLongitude(contactObject.getDouble("longitude"));
                            } else {
                                contactInnersModel.setLatitude(0.0);
                                contactInnersModel.setLongitude(0.0);
                            }

                            contactInnersModel.setHasPicture(contactObject.getBoolean("hasPicture"));
                            contactInnersModel.setThumbUrl(contactObject.getString("thumbUrl"));
                            contactInnersModel.setPictureUrl(contactObject.getString("pictureUrl"));
                            contactInnersModel.setHasCoordinates(contactObject.getBoolean("hasCoordinates"));
                            contactInnersModel.setOrderByLocation(contactObject.getBoolean("orderByLocation"));

                            boolean checkPicture = contactObject.getBoolean("hasPicture");

                            // Only contacts flagged with a picture reach the returned list. A
                            // section whose contacts all lack pictures yields an empty list.
                            if (checkPicture) {
                                tab5ContactInnerModels.add(contactInnersModel);
                            }

                            Log.d("TAB5", "parseTab5NoGroupName\n" + contactObject.getString("name") + "\n" + contactObject.getBoolean("hasCoordinates") + "\n" + contactObject.getBoolean("orderByLocation"));

                        }
                    }

                }
            }
            return tab5ContactInnerModels;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Its parsing, filtering and result match parseTab5NoGroupName: all contacts of the matched
     * section, across every group, keeping only those with hasPicture true. It differs in its log
     * tag and in not logging the raw content.
     */
    public static List<Tab5ContactInnerModel> parseTab5DirectDetailViewFeed(String content, String tabPosition) {

        try {
            JSONObject theContent = new JSONObject(content);
            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            tab5ContactInnerModels = new ArrayList<Tab5ContactInnerModel>();

            String tabReceivedPosition;

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                tabReceivedPosition = sectionInnerObject.getString("number");

                if (tabReceivedPosition.equals(tabPosition)) {

                    JSONArray sectionsInnerArray = sectionInnerObject.getJSONArray("data");

                    for (int j = 0; j < sectionsInnerArray.length(); j++) {

                        JSONObject sectionInnerInnerObject = sectionsInnerArray.getJSONObject(j);

                        JSONArray sectionsInnerInnerArray = sectionInnerInnerObject.getJSONArray("contacts");

                        for (int k = 0; k < sectionsInnerInnerArray.length(); k++) {

                            JSONObject contactObject = sectionsInnerInnerArray.getJSONObject(k);

                            Tab5ContactInnerModel contactInnersModel = new Tab5ContactInnerModel();

                            contactInnersModel.setName(contactObject.getString("name"));
                            contactInnersModel.setCreated(contactObject.getString("created"));
                            contactInnersModel.setModified(contactObject.getString("modified"));
                            contactInnersModel.setTelephone(contactObject.getString("telephone"));
                            contactInnersModel.setEmail(contactObject.getString("email"));
                            contactInnersModel.setWebUrl(contactObject.getString("webUrl"));
                            contactInnersModel.setCity(contactObject.getString("city"));
                            contactInnersModel.setAddress(contactObject.getString("address"));

                            boolean ifItHasCoordinates = contactObject.getBoolean("hasCoordinates");

                            // The zero fallback applies here as well, so 0.0 is ambiguous without
                            // hasCoordinates.
                            if (ifItHasCoordinates) {
                                contactInnersModel.setLatitude(contactObject.getDouble("latitude"));
                                contactInnersModel.setLongitude(contactObject.getDouble("longitude"));
                            } else {
                                contactInnersModel.setLatitude(0.0);
                                contactInnersModel.setLongitude(0.0);
                            }

                            contactInnersModel.setHasPicture(contactObject.getBoolean("hasPicture"));
                            contactInnersModel.setThumbUrl(contactObject.getString("thumbUrl"));
                            contactInnersModel.setPictureUrl(contactObject.getString("pictureUrl"));
                            contactInnersModel.setHasCoordinates(contactObject.getBoolean("hasCoordinates"));
                            contactInnersModel.setOrderByLocation(contactObject.getBoolean("orderByLocation"));

                            boolean checkPicture = contactObject.getBoolean("hasPicture");

                            // The same picture filter applies, so any consumer of this list sees
                            // only contacts that have a picture.
                            if (checkPicture) {
                                tab5ContactInnerModels.add(contactInnersModel);
                            }

                            Log.d("TAB5", "parseTab5DirectDetailViewFeed\n" + contactObject.getString("name") + "\n" + contactObject.getBoolean("hasCoordinates") + "\n" + contactObject.getBoolean("orderByLocation"));


                        }
                    }

                }
            }
            return tab5ContactInnerModels;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads a different JSON shape from the section parsers: an integer "total" at the root and a
     * "stats" object holding integer "accumulations" and "redemptions". All three are required.
     * The values go into one CuponesModel returned as a one-element list.
     */
    public static List<CuponesModel> parseCuponesFeed(String content) {

        try {
            CuponesModel cuponesModel = new CuponesModel();
            JSONObject theContent = new JSONObject(content);

            // getInt fails with JSONException when the key is missing or its value cannot be read
            // as a number, and the method then returns null.
            int numberTotal = theContent.getInt("total");

            cuponesModel.setTotal(numberTotal);

            JSONObject mainObject = theContent.getJSONObject("stats");

            int numberOfAccumulations = mainObject.getInt("accumulations");

            cuponesModel.setAccumulations(numberOfAccumulations);

            int numberOfRedemptions = mainObject.getInt("redemptions");

            cuponesModel.setRedemptions(numberOfRedemptions);

            List<CuponesModel> list = new ArrayList<CuponesModel>();

            list.add(cuponesModel);

            return list;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the same total, accumulations and redemptions fields as parseCuponesFeed, but fills a
     * CuponesQRReaderModel instead. The caller also gets a one-element list, or null on error.
     */
    public static List<CuponesQRReaderModel> parseCuponesQRReadeesFeed(String content) {

        try {

            CuponesQRReaderModel cuponesQRReadesModel = new CuponesQRReaderModel();
            JSONObject theContent = new JSONObject(content);

            int numberTotal = theContent.getInt("total");

            cuponesQRReadesModel.setTotal(numberTotal);

            JSONObject mainObject = theContent.getJSONObject("stats");

            int numberOfAccumulations = mainObject.getInt("accumulations");

            cuponesQRReadesModel.setAccumulations(numberOfAccumulations);

            int numberOfRedemptions = mainObject.getInt("redemptions");

            cuponesQRReadesModel.setRedemptions(numberOfRedemptions);

            List<CuponesQRReaderModel> list = new ArrayList<CuponesQRReaderModel>();

            list.add(cuponesQRReadesModel);

            return list;


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds sections by their "type" instead of their number. Each section typed exactly
     * "vouchers" contributes one CuponesInfoModel holding the "info" text from its data object.
     * With no such section the result is an empty list.
     */
    public static List<CuponesInfoModel> parseCuponesInfoFeed(String content) {

        try {
            JSONObject theContent = new JSONObject(content);

            JSONObject mainObject = theContent.getJSONObject("negoApp");

            JSONArray sectionsArray = mainObject.getJSONArray("sections");

            cuponesInfoModels = new ArrayList<CuponesInfoModel>();

            for (int i = 0; i < sectionsArray.length(); i++) {

                JSONObject sectionInnerObject = sectionsArray.getJSONObject(i);

                // Every section must have a "type" key, including sections that are not vouchers,
                // or the whole call returns null.
                String typeData = sectionInnerObject.getString("type");

                if (typeData.equals("vouchers")) {


                    CuponesInfoModel cuponesInfoModel = new CuponesInfoModel();

                    // For voucher sections, "data" must be a JSON object, unlike the arrays the
                    // other parsers read. An array here throws JSONException and the method
                    // returns null.
                    String infoCupones = sectionInnerObject.getJSONObject("data").getString("info");

                    cuponesInfoModel.setInfo(infoCupones);

                    cuponesInfoModels.add(cuponesInfoModel);

                }
            }
            return cuponesInfoModels;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
