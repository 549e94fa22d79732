package com.alsaria.atistore;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.atistore.ui.Activity.SplashScreenActivity;
import com.alsaria.atistore.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppHost;
import stubs.store.StoreServer;

/**
 * The shop screens' tests start the store server and the app from its launcher, and read and
 * tap the screens the way a user does.
 */
abstract class ShopScreens {
    StoreServer server;
    final AppHost host = new AppHost();
    int personId;

    @Before
    public void startServer() throws Exception {
        // the port is fixed: another test class may still hold it for a while
        for (int i = 0; ; i++) {
            try {
                server = StoreServer.start(StoreServer.DEFAULT_PORT);
                return;
            } catch (BindException e) {
                if (i == 180)
                    throw e;
                Thread.sleep(1000);
            }
        }
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
        System.clearProperty(StoreServer.STORE_TYPE_PROPERTY);
        System.clearProperty(StoreServer.MULTI_BRANCH_PROPERTY);
    }

    /** An API call to the store server as the signed-up person, answering its JSON text. */
    String post(String path, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2)
            form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        return StorePeople.post(personId, path, form.toString());
    }

    /** Whether the server's answer to a post holds the text. */
    boolean answerHas(String text, String path, String... keysAndValues) {
        try {
            return post(path, keysAndValues).contains(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A person signs up at the server; later posts go as them. */
    void signUp() throws Exception {
        personId = StorePeople.signUp(server, "سارا", "احمدی", "09120000001");
    }

    /** A signed-up person the app holds as signed in. */
    void signedIn() throws Exception {
        signUp();
        StorePeople.signIn(personId, "سارا", "احمدی", "09120000001");
    }

    /** Starts the app from its launcher and waits for the home shell's first page. */
    void launch(Intent intent) {
        host.launch(SplashScreenActivity.class, intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(host.runUntil(() -> host.current() instanceof HomeActivity && page() != null && page().getView() != null, 30000));
    }

    void launchHome() {
        launch(new Intent());
        waitFor(() -> shows("جامدادی دو زیپ"));
    }

    void waitFor(BooleanSupplier condition) {
        assertTrue(host.runUntil(condition, 15000));
    }

    Fragment page() {
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
    }

    <T extends View> T find(int id) {
        return page().getView().findViewById(id);
    }

    /** Opens a page with a tap and waits until it is on top. */
    void open(View view, Class<? extends Fragment> type) {
        view.performClick();
        waitFor(() -> type.equals(page().getClass()) && page().getView() != null);
    }

    void back() {
        Fragment top = page();
        host.current().onBackPressed();
        waitFor(() -> page() != top);
    }

    /** The texts a view shows. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppHost.collect(view, texts);
        return texts;
    }

    boolean shows(String text) {
        return texts(page().getView()).contains(text);
    }

    /** The number of items in a list of the page, 0 before it has its adapter. */
    int items(int list) {
        RecyclerView view = find(list);
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    /** The home page module that shows a title. */
    View module(String title) {
        ViewGroup modules = find(R.id.layout);
        for (int i = 0; i < modules.getChildCount(); i++)
            if (texts(modules.getChildAt(i)).contains(title))
                return modules.getChildAt(i);
        return null;
    }

    /** A list's row, bound by the list's own adapter when the list has not laid it out. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            RecyclerView.Adapter adapter = list.getAdapter();
            holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** The product list's rows, each as the texts it shows. */
    List<List<String>> productRows() {
        RecyclerView list = find(R.id.RecyclerView_productList);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++)
            rows.add(texts(row(list, i)));
        return rows;
    }

    boolean rowsAre(String... names) {
        List<List<String>> rows = productRows();
        if (rows.size() != names.length)
            return false;
        for (int i = 0; i < names.length; i++)
            if (!rows.get(i).contains(names[i]))
                return false;
        return true;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txtToast)).getText().toString();
    }
}
