/*
 * Robolectric tests of the contacts tab, run two ways: whole flows driven through Host, and direct
 * calls to the SectionsRest parsers, to measureDistances and to the distance adapter. A flow test
 * launches the app, then steps by visible text, by "#id", or by the answers "allow", "deny" and
 * "back", and checks host.top(), host.screen(), toasts and the intents collected in host.outside.
 * A test that calls Host.panel() and Host.document before launching runs on one.json or
 * several.json instead of the default document. Steps depend on order: storage granted by one
 * "allow" still holds for a later "Compartir" in the same test. Private fields of the map and of
 * activities are read by reflection through field.
 */
package garreren.infinitoostudios.digitalfoneapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import garreren.infinitoostudios.digitalfoneapp.Activities.Tab5_ContactDetailView;
import garreren.infinitoostudios.digitalfoneapp.Activities.Tab5_ContactInnerListActivity;
import garreren.infinitoostudios.digitalfoneapp.Activities.Tab5_ContactLocationsInnerListActivity;
import garreren.infinitoostudios.digitalfoneapp.Activities.Tab5_DirectContactDetailView;
import garreren.infinitoostudios.digitalfoneapp.Activities.WebViewActivity;
import garreren.infinitoostudios.digitalfoneapp.Adapters.Type_Contact_Locations_List_Inner_Image_Adapter;
import garreren.infinitoostudios.digitalfoneapp.googlemaps.GoogleMapAPINegoapp;
import garreren.infinitoostudios.digitalfoneapp.models.DistanceModel;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactInnerModel;
import garreren.infinitoostudios.digitalfoneapp.models.Tab5ContactoModel;
import garreren.infinitoostudios.digitalfoneapp.rest.SectionsRest;
import garreren.infinitoostudios.digitalfoneapp.tabs.Tab5_Type_Contacts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6, the contacts tab: its forms from the start, the detail screens and the map, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Tests replace or delete the served document through Host.document and Host.DATA. After every
     * test, while Host.panel is set, the stubs' digitalfone.json is given to Host.document again,
     * so the next test starts from that document.
     */
    @After
    public void demo() throws Exception {
        if (Host.panel != null) {
            Host.document(Paths.get("stubs/panel/digitalfone.json"));
        }
    }

    @Test
    public void groupedShopsShowTheGroupsThenTheGroupsShopsNearestFirstWithTheirDistance() throws Exception {
        // The default document first shows a dialog that "Cerrar" closes. Granting location then
        // leaves the groups screen on top.
        Host host = Host.launch();
        host.waitForText("Cerrar");
        host.step("Cerrar");
        host.step("Tiendas");
        host.step("allow");

        assertTrue(host.top() instanceof Tab5_Type_Contacts);
        assertEquals(Arrays.asList("Madrid Centro", "Madrid Norte"), texts(host.top(), R.id.tab5_list, R.id.textView1));
        // Group logos load asynchronously, so the test polls until the header image has a
        // drawable.
        host.waitFor(() -> ((ImageView) host.top().findViewById(R.id.logImage)).getDrawable() != null);

        // The demo lists Chamartín before Tetuán; the device (Sol) is nearer Tetuán.
        host.step("Madrid Norte");
        assertTrue(host.top() instanceof Tab5_ContactLocationsInnerListActivity);
        // The inner list is reordered by distance from the device, not kept in the demo's order.
        assertEquals(Arrays.asList("DigitalFone Tetuán", "DigitalFone Chamartín"), texts(host.top(), R.id.tab5_inner_list, R.id.textView1));
        // Distances show two decimals, two spaces, then the unit: kilometres here, metres below
        // 1000, as the rules test shows.
        assertEquals(Arrays.asList("4.71  km", "6.33  km"), texts(host.top(), R.id.tab5_inner_list, R.id.textView2));
        // row reads the ListView's first child, which is the first row on screen, and polls until
        // its picture has loaded.
        host.waitFor(() -> ((ImageView) row(host.top(), 0).findViewById(R.id.imageView1)).getDrawable() != null);
    }

    @Test
    public void aShopsDetailZoomsCallsWritesOpensItsPageSharesItsPictureAndOpensTheMap() throws Exception {
        Host host = Host.launch();
        host.waitForText("Cerrar");
        // Closes the dialog, opens the shops, grants location, picks the group, then the shop
        // whose detail is checked.
        for (String step : new String[]{"Cerrar", "Tiendas", "allow", "Madrid Centro", "DigitalFone Gran Vía"}) {
            host.step(step);
        }
        assertTrue(host.top() instanceof Tab5_ContactDetailView);
        assertTrue(host.screen(), host.screen().contains("Gran Vía, 32"));
        checkActions(host, "tel:+34910123457", "granvia@digitalfone.example");
        // "#button1" on the detail opens the map screen.
        host.step("#button1");
        assertTrue(host.top() instanceof GoogleMapAPINegoapp);
    }

    @Test
    public void oneShopOpensItsDetailStraightAwayEvenWithoutLocation() throws Exception {
        // Swaps in a document with a single shop before launch. With one shop, "Tiendas" goes
        // straight to the direct detail screen even after location is refused.
        Host.panel();
        Host.document(Paths.get("src/test/resources/contacts/one.json"));
        Host host = Host.launch();
        host.waitForText("Tiendas");
        host.step("Tiendas");
        host.step("deny");

        assertTrue(host.top() instanceof Tab5_DirectContactDetailView);
        // The detail fills in asynchronously, so the test waits for the address before reading the
        // screen.
        host.waitForText("Calle de Alcalá, 10");
        assertTrue(host.screen(), host.screen().contains("Tienda Única"));
        checkActions(host, "tel:+34910000005", "unica@tienda.example");
    }

    @Test
    public void severalShopsWithoutLocationGiveThePlainListAndWithItTheListByDistance() throws Exception {
        Host.panel();
        Host.document(Paths.get("src/test/resources/contacts/several.json"));
        Host host = Host.launch();
        host.waitForText("Tiendas");
        host.step("Tiendas");
        host.step("deny");

        // Refused: the plain list, in the panel's order, without distances; "Sin Foto" has no picture.
        assertTrue(host.top() instanceof Tab5_ContactInnerListActivity);
        assertEquals(Arrays.asList("Tienda Chamartín", "Tienda Online", "Tienda Sol"), texts(host.top(), R.id.tab5_inner_list, R.id.textView1));
        // Refused location: every distance cell is the empty string, not 0.
        assertEquals(Arrays.asList("", "", ""), texts(host.top(), R.id.tab5_inner_list, R.id.textView2));
        host.step("Tienda Sol");
        assertTrue(host.top() instanceof Tab5_ContactDetailView);
        assertTrue(host.screen(), host.screen().contains("Puerta del Sol, 1"));
        // The first back leaves the detail for the list and the second returns to the tabs, so
        // "Tiendas" can ask for location again.
        host.step("back");
        host.step("back");

        // Allowed: nearest first, the shop without a position last and blank.
        host.step("Tiendas");
        // This time location is granted, so the same shops open in the distance-sorted activity.
        host.step("allow");
        assertTrue(host.top() instanceof Tab5_ContactLocationsInnerListActivity);
        assertEquals(Arrays.asList("Tienda Sol", "Tienda Chamartín", "Tienda Online"), texts(host.top(), R.id.tab5_inner_list, R.id.textView1));
        // Sol is 81.79 m away and shows in metres; Chamartín shows in kilometres; Online, which
        // has no position, sorts last with a blank cell.
        assertEquals(Arrays.asList("81.79  metros", "6.33  km", ""), texts(host.top(), R.id.tab5_inner_list, R.id.textView2));
        host.step("Tienda Chamartín");
        assertTrue(host.top() instanceof Tab5_ContactDetailView);
        assertTrue(host.screen(), host.screen().contains("Calle de Agustín de Foxá, 25"));
    }

    @Test
    public void theMapShowsTheShopFramesItWithTheDeviceAndSendsTheWayToAMapApp() throws Exception {
        // The shop's map, reached after granting location. The device sits at Sol (40.4175,
        // -3.7035) and the shop at 40.4183, -3.6993.
        Host host = openTheOneShopsMap("allow");

        GoogleMapAPINegoapp map = (GoogleMapAPINegoapp) host.top();
        // mMap is the activity's private map object; markers and camera are read from its fields.
        Object googleMap = field(map, "mMap");
        List<Marker> markers = field(googleMap, "markers");
        assertEquals(1, markers.size());
        assertEquals("Tienda Única", field(markers.get(0), "title"));
        assertEquals("Calle de Alcalá, 10", field(markers.get(0), "snippet"));
        assertAt(40.4183, -3.6993, markers.get(0).getPosition());
        assertAt(40.4183, -3.6993, field(field(googleMap, "camera"), "target"));
        // At first the camera centres on the single shop at zoom 18.
        assertEquals(18f, (Float) field(field(googleMap, "camera"), "zoom"), 0f);

        // My location: a second marker at the device, and the camera frames both.
        host.step("Mi ubicación");
        assertEquals(2, markers.size());
        assertEquals("Mi ubicación", field(markers.get(1), "title"));
        assertAt(40.4175, -3.7035, markers.get(1).getPosition());
        Object bounds = field(field(googleMap, "camera"), "bounds");
        // The device has the lower latitude and the more westerly longitude, so it becomes the
        // bounds' southwest corner and the shop its northeast.
        assertAt(40.4175, -3.7035, field(bounds, "southwest"));
        assertAt(40.4183, -3.6993, field(bounds, "northeast"));

        host.step("Cómo llegar");
        // The navigation intent is a geo URI with z=10. The query is the shop's address as
        // written, with its comma and spaces unencoded.
        assertEquals("geo:40.4183,-3.6993?z=10&q=Calle de Alcalá, 10", last(host).getData().toString());
        assertEquals(Intent.ACTION_VIEW, last(host).getAction());
        assertEquals("Accediendo a servicios de navegación", ShadowToast.getTextOfLatestToast());

        // No fix yet: try again.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no last known GPS location, "Mi ubicación" only shows the retry toast and adds no
        // marker.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        host.step("Mi ubicación");
        assertEquals("¡Calculando tu ubicación, intentalo de nuevo!", ShadowToast.getTextOfLatestToast());

        // Location off: the dialog leads to the settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both providers must be off before the dialog that leads to the location settings
        // appears.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        host.step("Mi ubicación");
        assertTrue(host.screen(), host.screen().contains("[diálogo] ¡Debes de activar el servicio de ubicación"));
        host.step("Aceptar");
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, last(host).getAction());

        // No network: its dialog, which closes the map.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: "Cómo llegar" shows the no-connection dialog, and "¡Cerrar!" finishes
        // the map, back onto the direct detail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.step("Cómo llegar");
        assertTrue(host.screen(), host.screen().contains("[diálogo] No tiene conexión a Internet"));
        host.step("¡Cerrar!");
        assertTrue(host.top() instanceof Tab5_DirectContactDetailView);
    }

    // ------------------------------------------------------------------ the rules

    private static final String FEED = "{\"negoApp\": {\"sections\": ["
            + "{\"number\": \"5\", \"type\": \"images\", \"data\": []},"
            + "{\"number\": \"4\", \"type\": \"contacts\", \"data\": ["
            + "{\"groupName\": \"Norte\", \"hasGroup\": true, \"contacts\": [" + contact("Lejos", true, "40.4722, \"longitude\": -3.6826", true)
            + "," + contact("Sin sitio", true, null, true) + "," + contact("Sin foto", false, "40.4154, \"longitude\": -3.7074", true) + "]},"
            + "{\"groupName\": \"Centro\", \"hasGroup\": true, \"contacts\": [" + contact("Cerca", true, "40.4168, \"longitude\": -3.7038", true) + "]}]}]}}";

    /**
     * Builds one contact's JSON for FEED. latitudeAndLongitude is spliced raw after "latitude":,
     * so it must carry the latitude, then the longitude key and value. Null gives hasCoordinates
     * false and no coordinate keys. Example: contact("Cerca", true, "40.4168, \"longitude\":
     * -3.7038", true) yields "hasCoordinates": true, "latitude": 40.4168, "longitude": -3.7038,
     * "hasPicture": true, ... "orderByLocation": true. In FEED, section 4 has group Norte (Lejos
     * with a position, Sin sitio without one, Sin foto without a picture) and group Centro
     * (Cerca).
     */
    private static String contact(String name, boolean picture, String latitudeAndLongitude, boolean order) {
        return "{\"name\": \"" + name + "\", \"created\": \"\", \"modified\": \"\", \"telephone\": \"1\", \"email\": \"e\", \"webUrl\": \"\","
                + " \"city\": \"\", \"address\": \"\", \"hasCoordinates\": " + (latitudeAndLongitude != null)
                + (latitudeAndLongitude != null ? ", \"latitude\": " + latitudeAndLongitude : "")
                + ", \"hasPicture\": " + picture + ", \"thumbUrl\": \"\", \"pictureUrl\": \"\", \"orderByLocation\": " + order + "}";
    }

    @Test
    public void theFeedsKeepTheSectionsContactsThatHaveAPictureAndTheGroupAsked() {
        // From Norte, Sin foto is dropped for having no picture, and Cerca belongs to the other
        // group.
        assertEquals(Arrays.asList("Lejos", "Sin sitio"), names(SectionsRest.parseTab5InnerFeed(FEED, "4", "Norte")));
        // Without a group name, the pictured contacts of every group are kept, in feed order.
        assertEquals(Arrays.asList("Lejos", "Sin sitio", "Cerca"), names(SectionsRest.parseTab5NoGroupName(FEED, "4")));
        assertEquals(Arrays.asList("Lejos", "Sin sitio", "Cerca"), names(SectionsRest.parseTab5DirectDetailViewFeed(FEED, "4")));
        // A section number absent from the feed gives an empty list rather than an error.
        assertEquals(Arrays.asList(), names(SectionsRest.parseTab5NoGroupName(FEED, "3")));

        List<String> groups = new ArrayList<>();
        for (Tab5ContactoModel group : SectionsRest.parseTab5Feed(FEED, "4")) {
            groups.add(group.getGroupName());
        }
        assertEquals(Arrays.asList("Norte", "Centro"), groups);
        // The tab counts every contact, with a picture or not: one entry per group flag and per contact.
        assertEquals(2 + 4, SectionsRest.parseSectionsContactsHasGroupFeed(FEED, "4").size());
    }

    @Test
    public void rowsGoNearestFirstWhenAskedWithTheirDistanceInMetresOrKilometres() {
        // The device position is Sol, about 82 m from Cerca.
        Location sol = new Location(LocationManager.GPS_PROVIDER);
        sol.setLatitude(40.4175);
        sol.setLongitude(-3.7035);

        // Sorted nearest first: Cerca, then Lejos. Sin sitio has no coordinates, so it comes last
        // with distance 0.
        List<DistanceModel> rows = Tab5_ContactLocationsInnerListActivity.measureDistances(SectionsRest.parseTab5NoGroupName(FEED, "4"), sol);
        assertEquals(Arrays.asList("Cerca", "Lejos", "Sin sitio"), rowNames(rows));
        assertEquals(81.8, rows.get(0).getDistance(), 0.1);
        assertEquals(0, rows.get(2).getDistance(), 0);

        // With orderByLocation false in every contact, the feed order is kept even with a
        // position.
        String notAsked = FEED.replace("\"orderByLocation\": true", "\"orderByLocation\": false");
        assertEquals(Arrays.asList("Lejos", "Sin sitio", "Cerca"), rowNames(Tab5_ContactLocationsInnerListActivity.measureDistances(SectionsRest.parseTab5NoGroupName(notAsked, "4"), sol)));
        // Without a position: no distances, the panel's order.
        rows = Tab5_ContactLocationsInnerListActivity.measureDistances(SectionsRest.parseTab5NoGroupName(FEED, "4"), null);
        // A null position also keeps the feed order, and every distance stays 0.
        assertEquals(Arrays.asList("Lejos", "Sin sitio", "Cerca"), rowNames(rows));
        assertEquals(0, rows.get(0).getDistance(), 0);

        List<DistanceModel> shown = new ArrayList<>();
        // Distances fed straight to the adapter, to pin the text shown for each.
        for (double distance : new double[]{0, 81.79, 1000, 4713.6, 30000000}) {
            DistanceModel row = new DistanceModel();
            row.setDistance(distance);
            shown.add(row);
        }
        Context context = RuntimeEnvironment.getApplication();
        Type_Contact_Locations_List_Inner_Image_Adapter adapter = new Type_Contact_Locations_List_Inner_Image_Adapter(context, R.layout.tab5_inner_item_layout, shown);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shown.size(); i++) {
            texts.add(((TextView) adapter.getView(i, null, new ListView(context)).findViewById(R.id.textView2)).getText().toString());
        }
        // Expected text for each distance: 0 gives "", 81.79 gives metres, 1000 is still in
        // metres, 4713.6 becomes "4.71  km", and 30000000 gives "".
        assertEquals(Arrays.asList("", "81.79  metros", "1000  metros", "4.71  km", ""), texts);
    }

    @Test
    public void groupsThePanelCannotServeSaySo() throws Exception {
        Host host = Host.launch();
        host.waitForText("Cerrar");
        host.step("Cerrar");
        host.step("Tiendas");
        host.step("allow");
        // Keeps the intent that opened the groups screen, so it can be started again once the
        // document is gone.
        Intent shops = host.top().getIntent();
        host.step("back");
        Files.delete(Host.DATA.resolve("digitalfone.json")); // the panel answers 404 from now on

        // Reopening with that same intent makes the screen fetch again. It stays on the groups
        // screen and reports the failed connection with a toast.
        host.top().startActivity(shops);
        host.settle();
        assertTrue(host.top() instanceof Tab5_Type_Contacts);
        assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers

    /** Picture (a pinch zooms it), call after a confirm, e-mail, web page, share, on either detail screen. */
    private static void checkActions(Host host, String tel, String email) throws Exception {
        ImageView picture = (ImageView) host.top().findViewById(R.id.detailedImage);
        // Waits until the picture has loaded and the phone entry is on screen, so the actions
        // below have something to act on.
        host.waitFor(() -> picture.getDrawable() != null && host.screen().contains("#telefono"));
        float before = scale(picture.getImageMatrix());
        pinch(picture);
        // The pinch must raise the matrix's x scale by more than 20%. The pinch's finger span
        // grows sixfold.
        assertTrue(scale(picture.getImageMatrix()) > before * 1.2f);

        host.step("#telefono");
        assertTrue(host.screen(), host.screen().contains("[diálogo] ¿Quieres llamar al teléfono"));
        // Calling needs the confirm dialog's "Llamar"; the resulting intent only dials the number.
        host.step("Llamar");
        assertEquals(Intent.ACTION_DIAL, last(host).getAction());
        assertEquals(tel, last(host).getData().toString());

        host.step("#correo");
        // E-mail goes through a chooser, so the SEND intent is the chooser's EXTRA_INTENT.
        Intent chosen = last(host).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, chosen.getAction());
        assertEquals(email, chosen.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        host.step("#global");
        assertTrue(host.top() instanceof WebViewActivity);
        // The web page comes from the panel, so its address starts with Host.panel.url().
        assertTrue(host.screen(), host.screen().contains("[web] " + Host.panel.url() + "/web/tienda.html"));
        host.step("back");

        host.step("Compartir");
        // Sharing first needs the storage permission, answered here.
        host.step("allow");
        // The download is asynchronous. The test polls until the last intent is a chooser whose
        // inner intent carries a stream.
        host.waitFor(() -> Intent.ACTION_CHOOSER.equals(last(host).getAction()) && last(host).hasExtra(Intent.EXTRA_INTENT)
                && ((Intent) last(host).getParcelableExtra(Intent.EXTRA_INTENT)).hasExtra(Intent.EXTRA_STREAM));
        Uri stream = ((Intent) last(host).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("negoapp.infinitoostudios.digitalfone.fileprovider", stream.getAuthority());
        // The shared content URI's last segment names the downloaded file under InfinitooFolder in
        // external storage. It must be non-empty.
        File file = new File(Environment.getExternalStorageDirectory(), "InfinitooFolder/" + stream.getLastPathSegment());
        assertTrue(file + " was not downloaded", file.length() > 0);
    }

    /**
     * Two fingers, starting at the view's centre, are spread apart over ten moves. spread goes 20,
     * 30, … 120, and each finger is offset by spread on both axes, so the finger span grows from
     * about 57 px to about 339 px (sixfold).
     */
    private static void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The pointer index 1 is shifted into the action's index bits, so the second finger is the
        // one going down.
        view.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 20));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(event(t + i * 10, MotionEvent.ACTION_MOVE, x, y, 20 + i * 10));
        }
        // The second finger (index 1) lifts first, then the first finger ends the gesture with
        // ACTION_UP.
        view.dispatchTouchEvent(event(t + 110, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 120));
        view.dispatchTouchEvent(event(t + 120, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two fingers (one for DOWN and UP) spread apart from the centre. */
    private static MotionEvent event(long time, int action, float x, float y, float spread) {
        // Only plain DOWN and UP carry one pointer. A POINTER_DOWN or POINTER_UP with index bits
        // set never equals them, so those carry two.
        int count = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits at (x−spread, y−spread) and pointer 1 at (x+spread, y+spread). At
            // spread 0 both are at the centre.
            coords[i].x = x + (i == 0 ? -spread : spread);
            coords[i].y = y + (i == 0 ? -spread : spread);
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the pointers come metaState 0, buttonState 0, x and y precision 1, then deviceId,
        // edgeFlags, source and flags all 0.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Returns MSCALE_X from the 3×3 values. For an unrotated image matrix this is its horizontal
     * zoom.
     */
    private static float scale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * The newest intent in host.outside. With an empty list, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static Intent last(Host host) {
        return host.outside.get(host.outside.size() - 1);
    }

    /**
     * getChildAt counts laid-out children, so position is relative to the first row on screen.
     */
    private static View row(Activity activity, int position) {
        return ((ListView) activity.findViewById(R.id.tab5_inner_list)).getChildAt(position);
    }

    /**
     * Collects the text of one view in each laid-out row, so rows that were never laid out are not
     * in the result.
     */
    private static List<String> texts(Activity activity, int list, int text) {
        ListView rows = (ListView) activity.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(text)).getText().toString());
        }
        return texts;
    }

    private static List<String> names(List<Tab5ContactInnerModel> contacts) {
        List<String> names = new ArrayList<>();
        for (Tab5ContactInnerModel contact : contacts) {
            names.add(contact.getName());
        }
        return names;
    }

    private static List<String> rowNames(List<DistanceModel> rows) {
        List<String> names = new ArrayList<>();
        for (DistanceModel row : rows) {
            names.add(row.getName());
        }
        return names;
    }

    private static void assertAt(double latitude, double longitude, LatLng point) {
        assertNotNull(point);
        // The tolerance is tight: the positions must match the document's coordinates exactly, not
        // just roughly.
        assertEquals(latitude, point.latitude, 1e-9);
        assertEquals(longitude, point.longitude, 1e-9);
    }

    /** Reads what the map stand-in keeps (its markers, their titles, its camera). */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // Walks from the object's class up through its superclasses. The first class that declares
        // the name wins, so a subclass field hides a superclass field of the same name.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // No class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    @Test
    public void withoutTheLocationPermissionTheMapShowsTheShopAndAsksForIt() throws Exception {
        // Refused location still opens the map with the shop's marker.
        Host host = openTheOneShopsMap("deny");

        List<Marker> markers = field(field(host.top(), "mMap"), "markers");
        assertEquals("Tienda Única", field(markers.get(0), "title"));
        // "allow" answers the request the map makes for location, after which "Mi ubicación" can
        // add the device marker.
        host.step("allow");
        host.step("Mi ubicación");
        // markers was read once above, so this relies on the map adding to that same list.
        assertEquals("Mi ubicación", field(markers.get(1), "title"));
    }

    @Test
    public void aShopsDetailSaysWhenThePanelFailsAndSharesNoPictureItCouldNotDownload() throws Exception {
        Host host = Host.launch();
        host.waitForText("Cerrar");
        host.step("Cerrar");
        // Opened as the home opens a single shop, when the panel has lost the app's document (404).
        Files.delete(Host.DATA.resolve("digitalfone.json"));
        // Starts the direct detail with the extras it is opened with: section "4" and an empty
        // appleURL.
        host.top().startActivity(new Intent(host.top(), Tab5_DirectContactDetailView.class)
                .putExtra("sectionNumber", "4").putExtra("appleURL", ""));
        host.settle();
        assertTrue(host.top() instanceof Tab5_DirectContactDetailView);
        assertEquals("no se ha podido conectar al servidor...", ShadowToast.getTextOfLatestToast());
        // After the failure the loading indicator is hidden rather than left spinning.
        assertEquals(View.GONE, host.top().findViewById(R.id.avloadingIndicatorView).getVisibility());
        host.step("Compartir");
        host.step("allow");
        sharedNothing(host);

        // The list's detail, with a picture the panel does not serve.
        Files.write(Host.DATA.resolve("digitalfone.json"), new String(Files.readAllBytes(Paths.get("src/test/resources/contacts/several.json")),
                "UTF-8").replace("/pictures/sol.jpg", "/sol.jpg").getBytes("UTF-8"));
        host.step("back");
        host.step("Tiendas");
        host.step("deny");
        host.step("Tienda Sol");
        assertTrue(host.top() instanceof Tab5_ContactDetailView);
        host.step("Compartir"); // storage allowed above
        sharedNothing(host);
    }

    /** The one shop's map, opened from its detail after the given answer to the location request. */
    private static Host openTheOneShopsMap(String locationAnswer) throws Exception {
        // Uses the single-shop document, so "Tiendas" leads to the direct detail, whose "#button1"
        // opens the map.
        Host.panel();
        Host.document(Paths.get("src/test/resources/contacts/one.json"));
        Host host = Host.launch();
        host.waitForText("Tiendas");
        host.step("Tiendas");
        host.step(locationAnswer);
        // Waits for the address, which shows the detail has filled in before the map button is
        // pressed.
        host.waitForText("Calle de Alcalá, 10");
        host.step("#button1");
        return host;
    }

    private static void sharedNothing(Host host) throws Exception {
        // No other app was offered anything, and the securedConnection menu item is enabled again
        // after the failed share.
        assertFalse(host.screen(), host.screen().contains("[otra app]"));
        assertTrue(((MenuItem) field(host.top(), "securedConnection")).isEnabled());
    }
}
