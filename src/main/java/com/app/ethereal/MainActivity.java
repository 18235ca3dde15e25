/*
 * Builds a navigation drawer whose row positions double as section keys, swaps one fragment at a
 * time into a single container through Show_Fragment, and ties the drawer to the action bar's home
 * button through an ActionBarDrawerToggle. onCreate wires the list and the toggle before showing
 * the first section. onPostCreate and onConfigurationChanged keep the toggle's icon in step with
 * the drawer. onResume and onOptionsItemSelected both read Global_Class.isGuestCalculator, so a
 * guest can neither swipe nor tap the drawer open.
 */
package com.app.ethereal;

import Variable.Global_Class;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fragment.About_Us_Ethereal;
import fragment.Change_Password;
import fragment.Diamond_Calculator;
import fragment.Diamond_MyCart;
import fragment.Diamond_My_Purchase;
import fragment.Diamond_Recent_Search;
import fragment.Diamond_Saved_search;
import fragment.Diamond_Search;
import fragment.Diamond_WatchList;

/**
 * Hosts the sections in R.id.fragment_lout. The String extra "fragment_pos" picks the first one
 * ("0" search, "1" cart, "2" watch list, "3" saved searches, "4" recent searches, "5" purchases,
 * "6" calculator, "7" contact us, "8" change password, "9" about us); the drawer, opened by the
 * action bar's home button, lists them in the same order. The sections set their own action bar
 * views.
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawer_layout;
    ListView drawer_list;
    /**
     * Created in onCreate; onPostCreate, onConfigurationChanged and the drawer listener all use
     * it, so it must be set before those callbacks run.
     */
    ActionBarDrawerToggle drawer_toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer_list = (ListView) findViewById(R.id.drawer_list);

        // Same order as the fragment_pos values, so a row's position is its section.
        String[] Menu_Titles = new String[]{
                getResources().getString(R.string.Search_Diamonds),
                getResources().getString(R.string.My_Cart),
                getResources().getString(R.string.Watch_List),
                getResources().getString(R.string.Saved_Search),
                getResources().getString(R.string.Recent_Search),
                getResources().getString(R.string.My_Purchase),
                getResources().getString(R.string.Calculator),
                getResources().getString(R.string.Contact_Us),
                getResources().getString(R.string.Change_Password),
                getResources().getString(R.string.About_Us)};
        // simple_list_item_1 shows each title as one plain text row, and the ArrayAdapter keeps
        // the array's order, so row position and title stay matched.
        drawer_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Menu_Titles));
        drawer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position becomes the key Show_Fragment switches on; for example, tapping
                // the ninth row gives position 8, the "8" case, Change_Password.
                Show_Fragment(String.valueOf(position));
                // Closing after the swap means the new section is already in place when the drawer
                // slides away.
                drawer_layout.closeDrawer(drawer_list);
            }
        });

        // The two string ids are the accessibility descriptions for opening and closing; as a
        // drawer listener the toggle animates the home icon while the drawer slides.
        drawer_toggle = new ActionBarDrawerToggle(this, drawer_layout, R.string.Open_Menu, R.string.Close_Menu);
        drawer_layout.addDrawerListener(drawer_toggle);
        // Shows the home button that onOptionsItemSelected turns into the drawer's open and close
        // control.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a re-creation the fragment manager restores the shown section itself.
        if (savedInstanceState == null) {
            // A missing extra arrives as null and, through Show_Fragment, shows no section.
            Show_Fragment(getIntent().getStringExtra("fragment_pos"));
        }
    }

    /**
     * Replaces the shown section by the one pos names; any other value shows nothing new.
     */
    public void Show_Fragment(String pos) {
        Fragment Section = null;
        // String.valueOf turns a null pos into the text "null", which matches no case, so a
        // missing value leaves Section null instead of throwing.
        switch (String.valueOf(pos)) {
            case "0":
                Section = new Diamond_Search();
                // Only the search section is given arguments, with Result_Page_Type set to SEARCH.
                Bundle bundle = new Bundle();
                bundle.putString("Result_Page_Type", "SEARCH");
                Section.setArguments(bundle);
                break;
            case "1":
                Section = new Diamond_MyCart();
                break;
            case "2":
                Section = new Diamond_WatchList();
                break;
            case "3":
                Section = new Diamond_Saved_search();
                break;
            case "4":
                Section = new Diamond_Recent_Search();
                break;
            case "5":
                Section = new Diamond_My_Purchase();
                break;
            case "6":
                Section = new Diamond_Calculator();
                break;
            case "7":
                // Fully qualified because this package also has an activity named Contact_Us,
                // which the simple name would resolve to.
                Section = new fragment.Contact_Us();
                break;
            case "8":
                Section = new Change_Password();
                break;
            case "9":
                Section = new About_Us_Ethereal();
                break;
        }
        if (Section != null) {
            // replace removes whatever fragment fragment_lout holds and adds the new one; nothing
            // goes on the back stack, so Back does not return to the previous section.
            getFragmentManager().beginTransaction().replace(R.id.fragment_lout, Section).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A guest (calculator from the login screen) gets no drawer.
        drawer_layout.setDrawerLockMode(Global_Class.isGuestCalculator ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the activity's state is restored so the home icon matches whether the drawer
        // is open.
        drawer_toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without this the toggle would keep the icon and sizes of the old configuration.
        drawer_toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // For a guest, home is left to Diamond_Calculator.onOptionsItemSelected, which goes
            // back to the login screen.
            if (Global_Class.isGuestCalculator) {
                return super.onOptionsItemSelected(item);
            }
            // Home works as a switch: an open drawer closes, a closed one opens, and returning
            // true stops any further handling of the tap.
            if (drawer_layout.isDrawerOpen(drawer_list)) {
                drawer_layout.closeDrawer(drawer_list);
            } else {
                drawer_layout.openDrawer(drawer_list);
            }
            return true;
        }
        // Returning the default lets fragments handle the other menu items.
        return super.onOptionsItemSelected(item);
    }
}
