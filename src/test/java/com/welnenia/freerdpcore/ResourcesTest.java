/*
 * Checks that the generated R constants agree with the compiled resources Robolectric loads. Each
 * constant must resolve to a resource of its own type and name. The listed layouts and menus must
 * inflate with their expected views, items and titles, and each label array must have a value
 * array of equal length. The IntEditTextPreference styleable must read its three bounds, and each
 * XML resource must open with the root tag its name implies. Every test reads resources through
 * the shared context and res fields.
 */
package com.welnenia.freerdpcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** R.java's constants as an Android caller uses them, against the aapt-built resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * JUnit builds a fresh instance for each test, so these fields are set from the Robolectric
     * application once per test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyConstantNamesItsOwnResource() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getClasses()) {
            // R.styleable is skipped because its fields are int arrays and attribute indexes, not
            // resource IDs, and getInt would fail on an array field.
            if (type == R.styleable.class) continue;
            for (Field field : type.getFields()) {
                // Style names hold dots, which Java field names cannot, so underscores are turned
                // back into dots before comparing. A field A_B is checked against style/A.B.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                // The expected name is package, then nested class name, then entry. For example,
                // R.layout.home must resolve to com.welnenia.freerdpcore:layout/home.
                assertEquals("com.welnenia.freerdpcore:" + type.getSimpleName() + "/" + name,
                        res.getResourceName(field.getInt(null)));
                count++;
            }
        }
        // Counts every checked constant, so adding or removing any non-styleable resource changes
        // this total.
        assertEquals(311, count);
    }

    @Test
    public void everyLayoutInflatesWithItsViews() {
        // Each row holds a layout ID first, then the view IDs that must be found somewhere in its
        // inflated tree.
        int[][] layouts = {
            {R.layout.bookmark_list_item, R.id.bookmark_icon1, R.id.bookmark_text1, R.id.bookmark_text2, R.id.bookmark_icon2},
            {R.layout.button_preference, R.id.preference_button},
            {R.layout.credentials, R.id.editTextUsername, R.id.editTextPassword, R.id.editTextDomain},
            {R.layout.dont_show_again_dialog, R.id.message, R.id.checkBox},
            {R.layout.home, R.id.superBar, R.id.search_plate, R.id.textView1, R.id.toggleVpn, R.id.linearLayoutButtons,
                R.id.btn_settings, R.id.btn_log, R.id.btn_about, R.id.btn_exit, R.id.listViewBookmarks},
            {R.layout.list_header, R.id.list_header_title},
            {R.layout.session, R.id.session_root_view, R.id.extended_keyboard, R.id.sessionScrollView, R.id.sessionView,
                R.id.touchPointerView, R.id.zoomControls, R.id.extended_keyboard_header},
            {R.layout.session_list_item, R.id.session_screenshot, R.id.session_text1, R.id.session_text2, R.id.session_disconnect},
            {R.layout.super_bar, R.id.search_plate, R.id.textView1, R.id.toggleVpn},
        };
        for (int[] layout : layouts) {
            View root = LayoutInflater.from(context).inflate(layout[0], null);
            for (int i = 1; i < layout.length; i++) {
                // The failure message names both the missing view ID and the layout it was
                // expected in.
                assertNotNull(res.getResourceName(layout[i]) + " in " + res.getResourceName(layout[0]),
                        root.findViewById(layout[i]));
            }
        }
    }

    @Test
    public void everyMenuInflatesWithItsItems() {
        // Each row holds a menu ID, then item ID and title string pairs in menu order.
        int[][] menus = {
            {R.menu.bookmark_context_menu, R.id.bookmark_connect, R.string.menu_connect},
            {R.menu.home_menu, R.id.appSettings, R.string.menu_app_settings, R.id.help, R.string.menu_help,
                R.id.about, R.string.menu_about, R.id.exit, R.string.menu_exit},
            {R.menu.session_menu, R.id.session_touch_pointer, R.string.menu_touch_pointer,
                R.id.session_sys_keyboard, R.string.menu_sys_keyboard, R.id.session_ext_keyboard, R.string.menu_ext_keyboard,
                R.id.session_disconnect, R.string.menu_disconnect},
        };
        for (int[] items : menus) {
            Menu menu = new PopupMenu(context, new View(context)).getMenu();
            new MenuInflater(context).inflate(items[0], menu);
            // Rows have odd length, one menu plus two per item, so integer halving gives the item
            // count. The home_menu row has 9 entries, and 9 / 2 = 4.
            assertEquals(items.length / 2, menu.size());
            for (int i = 1; i < items.length; i += 2) {
                // i runs over odd indexes, so i / 2 maps 1 to 0, 3 to 1 and so on, giving each
                // item's position.
                assertEquals(items[i], menu.getItem(i / 2).getItemId());
                // getTitle returns a CharSequence, so it is turned into a String before comparing
                // with the string resource.
                assertEquals(res.getString(items[i + 1]), menu.getItem(i / 2).getTitle().toString());
            }
        }
    }

    @Test
    public void everyLabelArrayHasAValueEach() {
        int[][] pairs = {
            {R.array.colors_array, R.array.colors_values_array},
            {R.array.resolutions_array, R.array.resolutions_values_array},
            {R.array.security_array, R.array.security_values_array},
        };
        for (int[] pair : pairs) {
            // Only the lengths are compared, so each label has exactly one value by position; the
            // contents are not checked.
            assertEquals(res.getStringArray(pair[0]).length, res.getStringArray(pair[1]).length);
        }
    }

    @Test
    public void intEditTextPreferenceReadsItsBounds() {
        // The attributes are given as strings and obtainStyledAttributes parses them into ints.
        // The -1 defaults below would show up if an attribute were not read.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bounds_min, "1")
                .addAttribute(R.attr.bounds_max, "99")
                .addAttribute(R.attr.bounds_default, "42")
                .build();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IntEditTextPreference);
        assertEquals(1, a.getInt(R.styleable.IntEditTextPreference_bounds_min, -1));
        assertEquals(99, a.getInt(R.styleable.IntEditTextPreference_bounds_max, -1));
        assertEquals(42, a.getInt(R.styleable.IntEditTextPreference_bounds_default, -1));
        // The TypedArray goes back to the framework's pool here and must not be read afterwards.
        a.recycle();
    }

    @Test
    public void everyXmlOpensAndEveryKeyboardParses() throws Exception {
        // Every R.xml field is opened, so a new XML resource must also follow the naming rule
        // checked below.
        for (Field field : R.xml.class.getFields()) {
            try (XmlResourceParser parser = res.getXml(field.getInt(null))) {
                // Skips the start of the document and any other events until the first element
                // tag.
                while (parser.next() != XmlResourceParser.START_TAG) { }
                // Files whose names end in _keyboard must have a Keyboard root, and every other
                // file must have a PreferenceScreen root.
                assertEquals(field.getName().endsWith("_keyboard") ? "Keyboard" : "PreferenceScreen", parser.getName());
            }
        }
        int[] keyboards = {R.xml.cursor_keyboard, R.xml.modifiers_keyboard, R.xml.numpad_keyboard, R.xml.specialkeys_keyboard};
        for (int keyboard : keyboards) {
            // Each keyboard's default key height, once parsed, must equal the key_height dimension
            // in pixels.
            assertEquals(res.getDimensionPixelSize(R.dimen.key_height), new ParsedKeyboard(keyboard).getKeyHeight());
        }
    }

    /**
     * Keyboard.getKeyHeight is protected, so this subclass re-declares it as public for the test.
     * As an inner class it can use the outer context field.
     */
    private class ParsedKeyboard extends Keyboard {
        ParsedKeyboard(int xml) {
            super(context, xml);
        }

        @Override
        public int getKeyHeight() {
            return super.getKeyHeight();
        }
    }
}
