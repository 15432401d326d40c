/*
 * Shows a live preview of the app's customizable colors and lets the user change, reset, save,
 * load and delete them. Each color button passes a PrefsUtil.KeyColor to saveColor, which
 * remembers the key in mKeyColor and opens a color picker. Confirming writes the color to
 * preferences, and updateGui repaints the sample list item, frame, toolbar, background, arrows and
 * prayer text from what is stored. Named color sets go through SaveColorsUtil: saving stores the
 * current colors under a name, loading resets the preferences and copies a set's entries back, and
 * deleting removes one after confirmation. updateGui reads everything back from preferences, so it
 * must run after every write for the preview to match.
 */
package com.peltedor.lemiepreghiere.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.exceptions.ColorSetExistsException;
import com.peltedor.lemiepreghiere.utils.GuiUtil;
import com.peltedor.lemiepreghiere.utils.PrefsUtil;
import com.peltedor.lemiepreghiere.utils.SaveColorsUtil;

import java.util.HashMap;
import java.util.Set;

public class ColorsSettingFragment extends BaseFragment {

    /**
     * Key of the color being edited, set by saveColor before the picker opens and read by the
     * picker's OK callback and by onColorSelection; it stays null until the first picker is
     * opened.
     */
    private PrefsUtil.KeyColor mKeyColor;
    @Bind(R.id.cntListItem)
    View cntListItem;
    @Bind(R.id.cnt_buttons)
    View cntButtons;
    @Bind(R.id.listItem)
    View listItem;
    /**
     * Looked up inside listItem in onViewCreated rather than bound, so it is valid only after that
     * method has run.
     */
    private TextView listItemTextView;
    @Bind(R.id.cntToolBarApp)
    View cntToolBarApp;
    @Bind(R.id.cntBackgroundApp)
    View cntBackgroundApp;
    @Bind(R.id.imgFreccia1)
    ImageView freccia1;
    @Bind(R.id.imgFreccia2)
    ImageView freccia2;
    @Bind(R.id.tv_testo_preghiera)
    TextView testoPreghiera;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads it.
     */
    public static ColorsSettingFragment newInstance() {
        Bundle args = new Bundle();
        ColorsSettingFragment fragment = new ColorsSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment and can unhide its menu items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_colors_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableAdv();
        //  per fare si che resti accesa quando si entra nella schermata impostazioni colori
        view.setKeepScreenOn(true);

        //  imposta l'hamburger nella toolbar
        hamburgerToolbar();
        setTitleToolbar(getString(R.string.title_colors_setting));
        /**
         *   inserisco il testo nel list item di esempio e rendo visibile l'immagine dei preferiti
         */
        listItemTextView = (TextView) listItem.findViewById(R.id.custom_text_value);
        // The text view was just found inside listItem, which must already be bound when
        // onViewCreated runs, or that lookup fails with a NullPointerException.
        listItemTextView.setText(R.string.title);
        listItem.findViewById(R.id.imgItemPref).setVisibility(View.VISIBLE);
        // Paints the preview from stored colors once, so it shows the current preferences before
        // any edit.
        updateGui();
    }

    /**
     * Redraws every previewed element from preferences, never from the picker directly, so the
     * preview matches exactly what is saved. A key with no stored color falls back to a default:
     * the arrow filter is cleared and the prayer text turns white.
     */
    private void updateGui() {

        PrefsUtil.listItemImpostaColoriPersonalizzati(getActivity(), listItem, true);
        // The activity recolors its own background and toolbar, so changes show in the real app
        // chrome, not only in the sample views.
        getMainActivity().cambiaColoreBackgroundApp();
        //  toolbar
        getMainActivity().cambiaColoreToolbar();

        // cornice testo preghiera
        PrefsUtil.corniceImpostaColoriPersonalizzati(getActivity(), cntToolBarApp, cntListItem, cntBackgroundApp);

        // freccia
        Integer color = PrefsUtil.loadColor(getActivity(), PrefsUtil.KeyColor.IMG_FRECCIA_PREGHIERE);
        // A null Integer means no color is stored for the key; both arrows share one tint, so they
        // are always set or cleared together.
        if (color != null) {
            freccia1.setColorFilter(color);
            freccia2.setColorFilter(color);
        } else {
            freccia1.clearColorFilter();
            freccia2.clearColorFilter();
        }

        // testo preghiera
        color = PrefsUtil.loadColor(getActivity(), PrefsUtil.KeyColor.TESTO);
        if (color != null) {
            testoPreghiera.setTextColor(color);
        } else {
            // Context.getColor exists only from API 23 (M); older versions use the deprecated
            // Resources.getColor, and both give the same white.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                testoPreghiera.setTextColor(getActivity().getColor(android.R.color.white));
            } else {
                testoPreghiera.setTextColor(getActivity().getResources().getColor(android.R.color.white));
            }
        }
    }

    /**
     * Each of the ten color handlers only chooses the preference key and hands it to saveColor,
     * which opens the picker for it.
     */
    @OnClick(R.id.btnColorBgItem)
    void onClickBgColor() {
        saveColor(PrefsUtil.KeyColor.BG_ITEM);
    }

    @OnClick(R.id.btnColorTextItem)
    void onClickTxtColor() {
        saveColor(PrefsUtil.KeyColor.TXT_ITEM);
    }

    @OnClick(R.id.btnColorTextToolbar)
    void onClickTextToolbar() {
        saveColor(PrefsUtil.KeyColor.TXT_TOOLBAR);
    }

    @OnClick(R.id.btnColorBgApp)
    void onClickBgApp() {
        saveColor(PrefsUtil.KeyColor.BG_APP);
    }

    @OnClick(R.id.btnColorCornice)
    void onClickCornice() {
        saveColor(PrefsUtil.KeyColor.CORNICE_PREGHIERA);
    }

    @OnClick(R.id.btnColorBgToolbar)
    void onClickBgToolbar() {
        saveColor(PrefsUtil.KeyColor.BG_TOOLBAR);
    }

    @OnClick(R.id.btnColorImgToolbar)
    void onClickImgToolbar() {
        saveColor(PrefsUtil.KeyColor.IMG_TOOLBAR);
    }

    @OnClick(R.id.btnColorFrecce)
    void onClickImgFrecce() {
        saveColor(PrefsUtil.KeyColor.IMG_FRECCIA_PREGHIERE);
    }

    @OnClick(R.id.btnColorCuoreItem)
    void onClickImgCuore() {
        saveColor(PrefsUtil.KeyColor.IMG_ITEM_PREF);
    }

    @OnClick(R.id.btn_colore_testo)
    void onClickColoreTesto() {
        saveColor(PrefsUtil.KeyColor.TESTO);
    }

    @OnClick(R.id.btnDeleteColorSet)
    void deleteColorSet() {
        // read returns all saved sets by name, each a map from key to color; null and empty both
        // mean nothing is saved, which the else branch reports with an info dialog.
        HashMap<String, HashMap<PrefsUtil.KeyColor, Integer>> colorSetList =
                SaveColorsUtil.read(getActivity());
        if (colorSetList != null && colorSetList.size() != 0) {

            Set<String> namesList = colorSetList.keySet();
            // The names come from a HashMap key set, so the order shown in the dialog is
            // unspecified and need not match the order the sets were saved in.
            String[] strings = new String[namesList.size()];
            strings = namesList.toArray(strings);

            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.delete) + " " + getString(R.string.dialog_set_di_colori))
                    .negativeText(R.string.annulla)
                    .items(strings)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView,
                                                int which, final CharSequence text) {

                            // Asks before deleting: every '$' in the message is replaced with the
                            // chosen set name, only the first listener deletes, and the second
                            // just closes the alert.
                            GuiUtil.showAlertDialog(getActivity(),
                                    getString(R.string.conferma_cancellazione).replace("$", text.toString()),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                            SaveColorsUtil.deleteColorSet(getActivity(), text.toString());
                                        }
                                    },
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    });
                        }
                    })
                    .show();
        } else {
            GuiUtil.showAlertDialog(getActivity(),
                    getString(R.string.dialog_no_saved_color_set),
                    getString(R.string.dialog_info));
        }
    }


    //  Reset Colors
    @OnClick(R.id.btnResetColors)
    void onClickResetColors() {
        // Reset asks first; on confirm the stored colors are cleared and updateGui repaints with
        // defaults before the alert closes.
        GuiUtil.showAlertDialog(getActivity(),
                getString(R.string.dialog_reset_colors),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        PrefsUtil.resetColors(getActivity());
                        updateGui();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                },
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
    }

    //  Save Colors
    @OnClick(R.id.btnSaveColors)
    void onClickSaveColors() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.positiveText(R.string.salva);
        builder.negativeText(R.string.annulla);
        builder.content(R.string.dialog_dai_nome_set_colori);
        builder.title(R.string.dialog_salva_colori);
        // With autoDismiss the dialog closes on its own when a button is pressed, so the callbacks
        // below only show follow-up alerts.
        builder.autoDismiss(true);

        builder.inputType(InputType.TYPE_CLASS_TEXT)
                .input(getString(R.string.dialog_nome_set_colori), "",
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, final CharSequence input) {
                                try {
                                    // A name made only of spaces, for example "   ", trims to
                                    // length 0 and is rejected with a warning instead of being
                                    // saved.
                                    if (input.toString().trim().length() == 0) {
                                        GuiUtil.showAlertDialog(getActivity(),
                                                getString(R.string.dialog_inserire_nome_set_colori),
                                                getString(R.string.dialog_attenzione));
                                    } else {
                                        // Passes false first so an existing name is not replaced
                                        // silently; the ColorSetExistsException path below asks
                                        // before retrying with true.
                                        SaveColorsUtil.saveColorSet(getActivity(), input.toString(), false);
                                    }
                                } catch (ColorSetExistsException e) {

                                    GuiUtil.showAlertDialog(getActivity(),
                                            getString(R.string.dialog_set_colori_presente_sovrascrivo),
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                    try {
                                                        // Retries with true after the user agrees, so the
                                                        // existing set with this name is replaced; input is
                                                        // final so this later callback can still read it.
                                                        SaveColorsUtil.saveColorSet(getActivity(),
                                                                input.toString(), true);
                                                    } catch (ColorSetExistsException e1) {
                                                        e1.printStackTrace();
                                                    }
                                                }
                                            },
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                }
                                            });
                                }
                            }
                        });
        builder.show();
    }

    //  Load Colors
    @OnClick(R.id.btnLoadColors)
    void loadColorSet() {
        // Same lookup as in deleteColorSet: when no set is saved, nothing is loaded and only the
        // info dialog shows.
        HashMap<String, HashMap<PrefsUtil.KeyColor, Integer>> colorSetList =
                SaveColorsUtil.read(getActivity());
        if (colorSetList != null && colorSetList.size() != 0) {

            Set<String> namesList = colorSetList.keySet();
            String[] strings = new String[namesList.size()];
            strings = namesList.toArray(strings);

            new MaterialDialog.Builder(getActivity())
                    .title(getString(R.string.carica) + " " + getString(R.string.dialog_set_di_colori))
                    .negativeText(R.string.annulla)
                    .items(strings)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView,
                                                int which, final CharSequence text) {

                            // Preferences are reset before copying, so any key the saved set lacks
                            // ends up at its default instead of keeping the color it had before
                            // loading.
                            PrefsUtil.resetColors(getActivity());

                            HashMap<PrefsUtil.KeyColor, Integer> colorSet =
                                    SaveColorsUtil.loadColorSet(getActivity(), text.toString());
                            Set<PrefsUtil.KeyColor> keys = colorSet.keySet();
                            for (PrefsUtil.KeyColor key : keys) {
                                // Each saved key is written back through the same
                                // PrefsUtil.saveColor the picker uses; updateGui then repaints
                                // once, after all keys are in.
                                PrefsUtil.saveColor(getActivity(), key, colorSet.get(key));
                            }
                            updateGui();
                        }
                    })
                    .show();
        } else {
            GuiUtil.showAlertDialog(getActivity(),
                    getString(R.string.dialog_no_saved_color_set),
                    getString(R.string.dialog_info));
        }
    }

    /**
     * Records the key in mKeyColor before showing the picker because the OK callback reads that
     * field, not the parameter; the picker starts on the stored color, or on white when none is
     * stored.
     */
    private void saveColor(PrefsUtil.KeyColor key) {

        mKeyColor = key;
        Integer color = PrefsUtil.loadColor(getActivity(), key);
        ColorPickerDialogBuilder
                .with(getActivity())
                .setTitle("Choose color")
                .lightnessSliderOnly()
                .initialColor(color == null ? Color.WHITE : color)
                .showColorPreview(true)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(6)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        // Only OK saves: the chosen color is written for mKeyColor and the preview
                        // repainted, while cancel writes nothing.
                        PrefsUtil.saveColor(getActivity(), mKeyColor, selectedColor);
                        updateGui();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // findItem returns null for an id not in the menu, so these three items must already be
        // inflated into it; here they are only made visible.
        MenuItem mi = menu.findItem(R.id.action_inc_font);
        mi.setVisible(true);
        mi = menu.findItem(R.id.action_dec_font);
        mi.setVisible(true);
        mi = menu.findItem(R.id.action_save);
        mi.setVisible(true);
    }

    /**
     * Saves a color chosen through a DialogFragment for whatever key saveColor last recorded; if
     * no picker has been opened yet, mKeyColor is still null.
     */
    public void onColorSelection(DialogFragment dialogFragment, int color) {
        PrefsUtil.saveColor(getActivity(), mKeyColor, color);
        updateGui();
    }


}
