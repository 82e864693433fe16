/*
 * Views of main_activity, found by id.
 */
package com.landerex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.app.R;

/**
 * Looks up each view of main_activity once; the field types are what MainActivity needs from them.
 */
public final class MainActivityBinding {
    public final View root;
    public final TextView myNumberText;
    public final TextView statusText;
    public final Button copyNumberButton;
    public final Button resetNumberButton;
    public final Button dialerTab;
    public final Button contactsTab;
    public final Button settingsTab;
    /**
     * The panels are plain Views because MainActivity only switches their visibility.
     */
    public final View dialerPanel;
    public final TextView dialDisplay;
    /**
     * dialPad is a ViewGroup because MainActivity adds its ten digit buttons to it in code.
     */
    public final ViewGroup dialPad;
    public final Button addContactButton;
    public final Button callButton;
    public final Button backspaceButton;
    public final View contactsPanel;
    public final Button newContactButton;
    /**
     * A RecyclerView, because MainActivity gives it a LinearLayoutManager and the contact adapter.
     */
    public final RecyclerView contactsList;
    public final View settingsPanel;
    public final EditText serverUrlInput;
    public final Button saveServerButton;

    /**
     * As in the call binding, an id absent from the layout leaves its field null, and a view whose
     * type does not match the field's type throws ClassCastException when it is assigned.
     */
    private MainActivityBinding(View root) {
        this.root = root;
        myNumberText = root.findViewById(R.id.myNumberText);
        statusText = root.findViewById(R.id.statusText);
        copyNumberButton = root.findViewById(R.id.copyNumberButton);
        resetNumberButton = root.findViewById(R.id.resetNumberButton);
        dialerTab = root.findViewById(R.id.dialerTab);
        contactsTab = root.findViewById(R.id.contactsTab);
        settingsTab = root.findViewById(R.id.settingsTab);
        dialerPanel = root.findViewById(R.id.dialerPanel);
        dialDisplay = root.findViewById(R.id.dialDisplay);
        dialPad = root.findViewById(R.id.dialPad);
        addContactButton = root.findViewById(R.id.addContactButton);
        callButton = root.findViewById(R.id.callButton);
        backspaceButton = root.findViewById(R.id.backspaceButton);
        contactsPanel = root.findViewById(R.id.contactsPanel);
        newContactButton = root.findViewById(R.id.newContactButton);
        contactsList = root.findViewById(R.id.contactsList);
        settingsPanel = root.findViewById(R.id.settingsPanel);
        serverUrlInput = root.findViewById(R.id.serverUrlInput);
        saveServerButton = root.findViewById(R.id.saveServerButton);
    }

    /**
     * Inflated with no parent and not attached; MainActivity attaches binding.root with
     * setContentView.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return new MainActivityBinding(inflater.inflate(R.layout.main_activity, null, false));
    }
}
