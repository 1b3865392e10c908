/*
 * Custom mode list page: the adapter, the row click listener and the add button's listener are all
 * given this fragment, and the static addItem, editItem, selectItem and deleteItem take it as
 * their first argument. Rows come from CustomModeDao. Add and edit both go through openEditor,
 * which passes the screen's device addresses and, for edit, the mode's id. Sending to devices goes
 * through the host LEDControlTabFragmentActivityBase.
 */
package com.Welrerio.LEDBLESmartFx;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Welrerio.LEDBLESmartFx.COMM.CommandBuilder;
import com.Welrerio.LEDBLESmartFx.Data.CustomModeDao;
import com.Welrerio.LEDBLESmartFx.Data.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.adapter.CustomModeAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stored custom modes. Add and edit open CustomEditModeActivity; selecting a mode sends its
 * colours, speed and run type to the screen's devices; delete removes it. The list is read again
 * whenever the page resumes.
 */
public class LEDCustomModeListFragment extends Fragment {
    CustomModeAdapter modeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custommode_list, container, false);
        ListView modeList = view.findViewById(R.id.lvCustomModes);
        // The adapter starts empty; onResume, which runs after onCreateView in the fragment
        // lifecycle, fills it the first time.
        modeAdapter = new CustomModeAdapter(getActivity(), new ArrayList(), new CustomModeActionListener(this));
        modeList.setAdapter(modeAdapter);
        modeList.setEmptyView(view.findViewById(R.id.tvNoCustomModes));
        modeList.setOnItemClickListener(new CustomModeItemClickListener(this));
        view.findViewById(R.id.btnAddMode).setOnClickListener(new CustomModeClickListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the store again here picks up modes saved in CustomEditModeActivity once the
        // user comes back to this page.
        modeAdapter.setItems(new CustomModeDao(getActivity()).getAll());
    }

    static void addItem(LEDCustomModeListFragment fragment) {
        openEditor(fragment, null);
    }

    static void editItem(LEDCustomModeListFragment fragment, DeviceInfo mode) {
        openEditor(fragment, mode.getUniId());
    }

    // Without a mode id the editor makes a new mode.
    private static void openEditor(LEDCustomModeListFragment fragment, String modeUniId) {
        // The cast needs the host to be a LEDControlTabFragmentActivityBase; its deviceAddresses
        // are the devices the mode is edited for.
        LEDControlTabFragmentActivityBase screen = (LEDControlTabFragmentActivityBase) fragment.getActivity();
        Intent intent = new Intent(screen, CustomEditModeActivity.class);
        // The array is copied into an ArrayList because putStringArrayListExtra takes only that
        // type; the editor reads it back as DeviceUniIDs.
        intent.putStringArrayListExtra("DeviceUniIDs", new ArrayList<String>(Arrays.asList(screen.deviceAddresses)));
        // For addItem this is null, which puts a null ModeUniID extra in the intent.
        intent.putExtra("ModeUniID", modeUniId);
        fragment.startActivity(intent);
    }

    /**
     * Sends the stored colours, speed and run type as one custom-mode command to the screen's
     * devices; nothing in the store changes.
     */
    static void selectItem(LEDCustomModeListFragment fragment, DeviceInfo mode) {
        ((LEDControlTabFragmentActivityBase) fragment.getActivity()).sendCommand(CommandBuilder.buildCustomMode(mode.getColors(), mode.getSpeed(), mode.getRunModeType()));
    }

    static void deleteItem(LEDCustomModeListFragment fragment, DeviceInfo mode) {
        CustomModeDao dao = new CustomModeDao(fragment.getActivity());
        dao.deleteMode(mode);
        // Reloading from the store instead of removing the row keeps the adapter in the order and
        // content that the store now holds.
        fragment.modeAdapter.setItems(dao.getAll());
    }
}
