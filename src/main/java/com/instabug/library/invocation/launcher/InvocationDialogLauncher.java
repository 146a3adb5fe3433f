/*
 * Builds and launches the invocation dialog activity, turning prompt options into a tree of dialog
 * items. showDialog gathers the options InvocationManager reports as available and converts each
 * with toDialogItem, which recurses into sub-options so every child item points back to its
 * parent. It then passes the items, a localized header title and the screenshot Uri in the intent
 * for InstabugDialogActivity. showDialogWithItems skips that conversion for callers that already
 * hold items and a title, and one lazily created instance is shared through getInstance.
 */
package com.instabug.library.invocation.launcher;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugCustomTextPlaceHolder;
import com.instabug.library.R;
import com.instabug.library.core.plugin.PluginPromptOption;
import com.instabug.library.invocation.InvocationManager;
import com.instabug.library.invocation.invocationdialog.InstabugDialogActivity;
import com.instabug.library.invocation.invocationdialog.InstabugDialogItem;
import com.instabug.library.invocation.invocationdialog.PriorityDialogItem;
import com.instabug.library.util.LocaleUtils;
import com.instabug.library.util.PlaceHolderUtils;

import java.util.ArrayList;

public class InvocationDialogLauncher {
    private static InvocationDialogLauncher instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static InvocationDialogLauncher getInstance() {
        if (instance == null) {
            instance = new InvocationDialogLauncher();
        }
        return instance;
    }

    private ArrayList<InstabugDialogItem> buildPromptItems() {
        return toDialogItems(InvocationManager.getInstance().getAvailablePromptOptions());
    }

    public void showDialog(Activity activity, Uri screenshotPath) {
        activity.startActivity(
                InstabugDialogActivity.getIntent(activity,
                        getHeaderTitle(activity),
                        screenshotPath,
                        buildPromptItems(),
                        false
                )
        );
    }

    /**
     * Same launch as showDialog, but the title and items come straight from the caller, so no
     * prompt options are read or converted here.
     */
    public void showDialogWithItems(Activity context, Uri image, String headerTitle, ArrayList<InstabugDialogItem> dialogItems) {

        context.startActivity(InstabugDialogActivity.getIntent(context, headerTitle, image
                , dialogItems
                , false
                )
        );
    }

    /**
     * Resolves the dialog title string for the locale Instabug reports for this context, then
     * hands it with the INVOCATION_HEADER key to PlaceHolderUtils, whose result becomes the
     * header.
     */
    private String getHeaderTitle(Context context) {
        return PlaceHolderUtils.getPlaceHolder(InstabugCustomTextPlaceHolder.Key.INVOCATION_HEADER,
                LocaleUtils.getLocaleStringResource(
                        Instabug.getLocale(context),
                        R.string.instabug_str_invocation_dialog_title,
                        context));
    }

    private ArrayList<InstabugDialogItem> toDialogItems(ArrayList<PluginPromptOption> promptOptions) {
        ArrayList<InstabugDialogItem> items = new ArrayList<>();
        // A null option list counts as size zero, so the dialog gets an empty item list instead of
        // failing.
        for (int i = 0; i < (promptOptions != null ? promptOptions.size() : 0); i++) {
            // Top-level items get a null parent; only items nested under another option get one.
            items.add(toDialogItem(promptOptions.get((i)), null));
        }
        return items;
    }

    public InstabugDialogItem toDialogItem(PluginPromptOption promptOption, InstabugDialogItem parent) {
        InstabugDialogItem instabugDialogItem;

        // An order of -1 selects the PriorityDialogItem subtype and fixes its order at -1; any
        // other value, for example 3, yields a plain item with order 3.
        if (promptOption.getOrder() == -1) {
            instabugDialogItem = new PriorityDialogItem();
            instabugDialogItem.setOrder(-1);
        } else {
            instabugDialogItem = new InstabugDialogItem();
            instabugDialogItem.setOrder(promptOption.getOrder());
        }
        instabugDialogItem.setResDrawable(promptOption.getIcon());
        instabugDialogItem.setTitle(promptOption.getTitle());
        instabugDialogItem.setDescription(promptOption.getDescription());
        instabugDialogItem.setBadge(promptOption.getNotificationCount());
        instabugDialogItem.setInitialScreenshotRequired(promptOption.isInitialScreenshotRequired());
        instabugDialogItem.setParent(parent);
        // Recurses with this item as the parent, so a two-level option tree becomes one item whose
        // sub-items each reference it; recursion stops at options whose sub-option list is null or
        // empty.
        instabugDialogItem.setSubItems(toDialogItemsWithParent(promptOption.getSubOptions(), instabugDialogItem));
        instabugDialogItem.setIdentifier(promptOption.getPromptOptionIdentifier());
        return instabugDialogItem;
    }

    private ArrayList<InstabugDialogItem> toDialogItemsWithParent(ArrayList<PluginPromptOption> promptOptions, InstabugDialogItem parent) {
        ArrayList<InstabugDialogItem> items = new ArrayList<>();
        for (int i = 0; i < (promptOptions != null ? promptOptions.size() : 0); i++) {
            items.add(toDialogItem(promptOptions.get((i)), parent));
        }
        return items;
    }
}
