/*
 * Inflates the home layout and home menu and reads the security label and value arrays under
 * Robolectric, printing what each resource ID resolves to. It shows the usual path from R
 * constants to views, menu titles and paired strings.
 */
package com.welnenia.freerdpcore;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What an Android caller of the package does with it; run by the README's example command. */
@RunWith(RobolectricTestRunner.class)
public class HomeExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();

        View home = LayoutInflater.from(context).inflate(R.layout.home, null);
        View list = home.findViewById(R.id.listViewBookmarks);
        System.out.println("home layout: " + res.getResourceName(R.id.listViewBookmarks) + " is a " + list.getClass().getName());

        // PopupMenu only supplies an empty Menu for MenuInflater to fill, with the inflated home
        // view as its anchor.
        Menu menu = new PopupMenu(context, home).getMenu();
        new MenuInflater(context).inflate(R.menu.home_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("home menu: " + menu.getItem(i).getTitle());
        }

        String[] labels = res.getStringArray(R.array.security_array);
        String[] values = res.getStringArray(R.array.security_values_array);
        // values is indexed by each label's position, so it needs at least as many entries as
        // labels or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < labels.length; i++) {
            System.out.println("security: " + labels[i] + " = " + values[i]);
        }
    }
}
