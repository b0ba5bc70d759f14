/*
 * Runs the sign-in flows the way a viewer reaches them. Each test boots Host, launches the home
 * screen and clicks the card of its "SIGN IN" row, then goes on from the pairing screen to the
 * manual form, the registration form or code linking. The checks read the user AuthUtil saved, and
 * whether the DataStore singleton reloaded with a feed in which the registered-only episode is
 * available. The current user, the store's auth values and the accounts are static state shared
 * across tests, so signOut puts all of them back after every test.
 */
package com.melmetor.tv.app.android.christian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melmetor.tv.app.android.christian.DataStore.DataStore;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.ConfirmEmailService;
import com.melmetor.tv.app.android.christian.MyCBNLoginServices.MyCBNUser;
import com.melmetor.tv.app.android.christian.Utils.AuthUtil;
import com.melmetor.tv.app.android.christian.View.AuthenticationActivity;
import com.melmetor.tv.app.android.christian.View.MainFragmentRows;
import com.melmetor.tv.app.android.christian.View.PairActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Accounts;
import stubs.Host;
import stubs.PairingService;

/** Sign in, register, pair the TV and sign out, from the home screen's sign-in row. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * An episode whose is_available differs between the feed of a signed-in viewer and the feed of
     * one who hasn't signed in, so its flag shows which feed the store holds.
     */
    private static final String FOR_REGISTERED_USERS = "faithnation-s1e2"; // permission level 4
    /**
     * Index 0 of the array Accounts.signedInAccount returns; index 1 is the auth token, as the
     * store-race test reads it.
     */
    private String contactId;

    @Before
    public void boot() {
        Host.boot();
        // The account exists before any test signs in, so manual login, pairing and email
        // confirmation have someone to find.
        contactId = Accounts.signedInAccount("ann@example.org", "secret", "Ann")[0];
    }

    /**
     * The order matters: clear the user, reset the store's auth token and contact ID, wait for
     * that reload, drain the main looper, and only then reset the accounts.
     */
    @After
    public void signOut() {
        MyCBNUser.setCurrentUser(null);
        DataStore.setUserAuthValues("0", "0");
        // Without this wait, the reload that the reset starts could still be running when the next
        // test boots.
        Host.runUntil(DataStore.getInstance()::isLoaded);
        shadowOf(Looper.getMainLooper()).idle(); // the store's value is handed on here, not left pending for the next test
        Accounts.reset();
    }

    /**
     * Home's rows are filled asynchronously once the feed has loaded, so callers get the fragment
     * only after its adapter holds at least one row.
     */
    private static MainFragmentRows rows(Activity home) {
        MainFragmentRows rows = (MainFragmentRows) ((MainActivity) home).getSupportFragmentManager().findFragmentById(R.id.main_content);
        Host.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().size() > 0);
        return rows;
    }

    /** The home screen's sign-in card, then the pairing screen's button at id (null: stay on the pairing screen). */
    private static Activity fromSignInRow(Integer button) {
        MainFragmentRows rows = rows(Host.launch());
        // Screens.position gives the index of the row with that header; column 0 is that row's
        // single card.
        Screens.click(rows.getRowsSupportFragment(), Screens.position(rows.getAdapter(), "SIGN IN"), 0);
        PairActivity pair = (PairActivity) Host.startNext();
        // A null button leaves the viewer on the pairing screen, as the code-linking test needs.
        if (button == null)
            return pair;
        // The click starts the form activity, and Host.startNext hands it back to the caller.
        pair.findViewById(button).performClick();
        return Host.startNext();
    }

    /** Types into the form's fields in order and presses its first button. */
    private static void fill(Activity form, String... values) {
        // The form's children are taken positionally: child i is the field for values[i], and the
        // child right after the last field is the button. For example, fill(form, email, password)
        // types into children 0 and 1 and clicks child 2.
        ViewGroup content = form.findViewById(R.id.content);
        for (int i = 0; i < values.length; i++)
            ((EditText) content.getChildAt(i)).setText(values[i]);
        content.getChildAt(values.length).performClick();
    }

    private static String error(Activity form) {
        // The error panel appears only after the service answers, so the method waits for it and
        // then reads the first message of its list.
        Host.runUntil(() -> form.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        return ((TextView) ((ViewGroup) form.findViewById(R.id.ll_error_list)).getChildAt(0)).getText().toString();
    }

    private void assertSignedInAs(String name) {
        assertEquals(name, AuthUtil.getUser(RuntimeEnvironment.getApplication()).getDisplayName());
        Host.runUntil(DataStore.getInstance()::isLoaded);
        // The store is reloaded after sign-in, so its flag is read only once loading has finished.
        assertTrue(DataStore.getInstance().getVideoInfo(FOR_REGISTERED_USERS).is_available); // the feed of the user
    }

    @Test
    public void signingInKeepsTheUserAndReloadsTheFeedForThem() {
        Activity form = fromSignInRow(R.id.btn_login_manually);
        fill(form, "ann@example.org", "secret");
        Activity home = Host.startNext();
        assertTrue(home instanceof MainActivity);
        assertEquals(contactId, AuthUtil.getUser(home).getContactID());
        assertSignedInAs("Ann");
        MainFragmentRows rows = rows(home);
        // The row set is rebuilt for the signed-in viewer, and the test waits until it includes
        // the sign-out row.
        Host.runUntil(() -> Screens.row(rows.getAdapter(), "SIGN OUT") != null);
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldShowsTheServicesError() {
        AuthenticationActivity form = (AuthenticationActivity) fromSignInRow(R.id.btn_login_manually);
        fill(form, "ann@example.org", "wrong");
        assertEquals("Invalid email or password.", error(form));
        form.findViewById(R.id.btnPositive).performClick();
        fill(form, "ann@example.org", "");
        assertEquals("Please enter your email and password.", error(form));
        // Neither failed attempt leaves a user saved.
        assertNull(AuthUtil.getUser(form));
    }

    @Test
    public void aNewAccountIsRegisteredAndSignedIn() {
        Activity form = fromSignInRow(R.id.btn_register_manually);
        // The values follow the registration form's field order: email, display name, password.
        fill(form, "bob@example.org", "Bob", "p4ssword");
        assertTrue(Host.startNext() instanceof MainActivity);
        assertSignedInAs("Bob");
    }

    @Test
    public void theTvIsSignedInOnceItsCodeIsLinked() {
        Activity pair = fromSignInRow(null);
        TextView code = pair.findViewById(R.id.tv_link_code);
        // The six-character code is fetched asynchronously, so it is read only once it has its
        // full length.
        Host.runUntil(() -> code.getText().length() == 6);
        assertTrue(PairingService.link(code.getText().toString(), contactId)); // the viewer enters it on the web
        assertTrue(Host.startNext() instanceof MainActivity);
        assertSignedInAs("Ann");
    }

    @Test
    public void signingOutReturnsToTheRowsOfAViewerWhoHasNotSignedIn() {
        fill(fromSignInRow(R.id.btn_login_manually), "ann@example.org", "secret");
        MainFragmentRows rows = rows(Host.startNext());
        Host.runUntil(DataStore.getInstance()::isLoaded);
        Host.runUntil(() -> Screens.row(rows.getAdapter(), "SIGN OUT") != null); // the rows of the signed-in viewer
        Screens.click(rows.getRowsSupportFragment(), Screens.position(rows.getAdapter(), "SIGN OUT"), 0);
        Host.runUntil(() -> Screens.row(rows.getAdapter(), "SIGN IN") != null);
        assertNull(AuthUtil.getUser(RuntimeEnvironment.getApplication()));
        // The registered-only episode turning unavailable shows that the store reloaded the
        // anonymous feed.
        assertFalse(DataStore.getInstance().getVideoInfo(FOR_REGISTERED_USERS).is_available);
    }

    @Test
    public void signingInWhileTheFeedStillLoadsLeavesTheStoreWithTheNewUsersFeed() {
        String authToken = Accounts.signedInAccount("ann@example.org", "secret", "Ann")[1];
        // The reset and the user's values are set back to back without waiting, so the second load
        // starts while the first is still running. The store returned for the user must end with
        // that user's feed.
        DataStore.setUserAuthValues("0", "0");
        DataStore store = DataStore.setUserAuthValues(authToken, contactId); // before the viewer's feed has come
        long deadline = System.currentTimeMillis() + 30000;
        // The spin loop polls the flag itself for up to 30000 ms, without going through Host. When
        // the deadline passes first, the loop just ends and the assertion below decides the
        // result.
        while (!store.isLoaded() && System.currentTimeMillis() < deadline)
            Thread.onSpinWait(); // the moment the store says loaded
        assertTrue(store.getVideoInfo(FOR_REGISTERED_USERS).is_available);
    }

    @Test
    public void aRegisteredEmailIsConfirmed() {
        // A one-element array, so the anonymous receiver can write the result code. It starts as 1
        // and changes only when a result arrives.
        int[] result = {1};
        // The receiver's handler is on the main looper, so the result is delivered there.
        new ConfirmEmailService("ann@example.org", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                result[0] = resultCode;
            }
        }).execute();
        Host.runUntil(() -> result[0] == ConfirmEmailService.SUCCESS);
    }
}
