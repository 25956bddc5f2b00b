/*
 * Robolectric tests of favorites. They are added straight through App, then checked both in App's
 * stored list and on the favorites screen opened from the main menu. Each test clears the prefs
 * first, so the stored list starts empty and the main screen opens because no password is set. The
 * screen sorts favorites by name while App's list keeps insertion order. pick works on screen
 * rows, so a delete on a row must remove the matching stored entry.
 */
package com.welriza;

import static com.welriza.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.welriza.activity.FavoritesActivity;
import com.welriza.activity.MainActivity;
import com.welriza.model.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppDriver.reset();
        main = (MainActivity) AppDriver.start();
    }

    /**
     * The IBAN and BIC are fixed test values that are never converted, so only their display and
     * copying are checked.
     */
    private static Result favorite(String name, String note, String account) {
        Result result = new Result();
        result.setName(name);
        result.setDescription(note);
        result.setBankAccount(account);
        result.setIban("NL00 TEST " + account);
        result.setBic("TESTNL2A");
        return result;
    }

    private FavoritesActivity openFavorites() {
        // The click records the favorites intent on the main activity's shadow, and that intent is
        // then opened.
        shadowOf(main).clickMenuItem(R.id.miFavorites);
        return AppDriver.open(shadowOf(main).getNextStartedActivity());
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Opens the popup menu of the card at this row and picks an item. */
    private static void pick(FavoritesActivity favorites, int row, int item) {
        // getChildAt counts laid-out rows, so row equals the sorted position while every card fits
        // on screen.
        View card = ((ListView) favorites.findViewById(R.id.lv)).getChildAt(row);
        // The card's menu control is found by its text "Menu". Clicking it shows a PopupMenu that
        // Robolectric keeps as the latest.
        AppDriver.find(card, "Menu").performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the chosen item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void favoritesListShowsOneCardPerFavoriteSortedByName() {
        App.addResultToFavorites(favorite("Zed", "", "0000000002"));
        // Zed goes in first and lower-case anna second. A plain compareTo would put Z (90) before
        // a (97), so anna on top shows the sort ignores case and insertion order.
        App.addResultToFavorites(favorite("anna", "Rent", "0000000001"));

        FavoritesActivity favorites = openFavorites();

        ListView list = (ListView) favorites.findViewById(R.id.lv);
        assertEquals(2, list.getChildCount());
        View anna = list.getChildAt(0);
        assertTrue(AppDriver.find(anna, "anna") != null);
        // tvBank shows the account number.
        assertEquals("0000000001", text(anna, R.id.tvBank));
        assertEquals("Rent", text(anna, R.id.tvSubtitle));
        assertEquals("NL00 TEST 0000000001", text(anna, R.id.tvIban));
        assertEquals("TESTNL2A", text(anna, R.id.tvBic));
        // Zed's note is empty, so its subtitle is hidden; with cards present the empty view is
        // hidden too.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvSubtitle).getVisibility());
        assertEquals(View.GONE, favorites.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void favoritesListWithoutFavoritesShowsTheEmptyView() {
        // With nothing stored, the list's empty view shows.
        assertEquals(View.VISIBLE, openFavorites().findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void cardMenuCopiesIbanAndBic() {
        App.addResultToFavorites(favorite("Anna", "", "0000000001"));
        FavoritesActivity favorites = openFavorites();

        pick(favorites, 0, R.id.miCopyIban);
        assertEquals("NL00 TEST 0000000001", AppDriver.clipboard());
        // The copy also raises a crouton with the copy_iban text, which shows waits for.
        assertTrue(shows(favorites, favorites.getString(R.string.copy_iban)));

        pick(favorites, 0, R.id.miCopyBic);
        assertEquals("TESTNL2A", AppDriver.clipboard());
    }

    @Test
    public void cardMenuDeletesTheFavoriteOnTheCardOnlyAfterYes() {
        App.addResultToFavorites(favorite("Zed", "", "0000000002"));
        App.addResultToFavorites(favorite("Anna", "", "0000000001"));
        FavoritesActivity favorites = openFavorites();

        pick(favorites, 0, R.id.miDelete);
        // No on the confirm dialog keeps both favorites.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, App.getFavorites().size());

        // Row 0 is Anna by the sort even though she is stored second, so Yes must delete stored
        // index 1 and leave Zed.
        pick(favorites, 0, R.id.miDelete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs up to a second of queued looper work before the list and the stored data are read.
        AppDriver.idle(1000);

        ArrayList<Result> left = App.getFavorites();
        assertEquals(1, left.size());
        assertEquals("Zed", left.get(0).getName());
        ListView list = (ListView) favorites.findViewById(R.id.lv);
        assertEquals(1, list.getChildCount());
        assertEquals("0000000002", text(list.getChildAt(0), R.id.tvBank));
    }

    @Test
    public void favoritesAreAddedToTheStoredListAndDeletedByStoredIndex() {
        assertTrue(App.getFavorites().isEmpty());

        App.addResultToFavorites(favorite("First", "", "1"));
        App.addResultToFavorites(favorite("Second", "", "2"));
        App.addResultToFavorites(favorite("Third", "", "3"));
        assertEquals("Second", App.getFavorites().get(1).getName());

        // Indices follow insertion, not the screen order: removing index 1 drops Second and shifts
        // Third down to 1.
        App.deleteResultFromFavorites(1);
        assertEquals(2, App.getFavorites().size());
        assertEquals("Third", App.getFavorites().get(1).getName());
    }
}
