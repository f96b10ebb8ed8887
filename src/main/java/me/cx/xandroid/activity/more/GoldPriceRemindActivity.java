/*
 * Lets the user set gold price alerts: a master checkbox, plus a switch and a target price for
 * each of two thresholds, all stored as strings in the "JAVAFAST" shared preferences. onCreate
 * reads the current price from "goldPrice" and fills in any missing target one yuan either side of
 * it. It then restores the checkbox and switches, and only after that calls viewOnClick to attach
 * listeners, each of which commits its change at once. Tapping a threshold row splits the current
 * price at its dot into two picker wheels, integer part and two-digit fraction. Confirming stores
 * the chosen "int.frac".
 */
package me.cx.xandroid.activity.more;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import me.cx.xandroid.R;
import me.cx.xandroid.util.pickerView.LoopView;
import me.cx.xandroid.util.pickerView.OnItemSelectedListener;

public class GoldPriceRemindActivity extends AppCompatActivity {
    public Context context;
    @Bind(R.id.backL)
    LinearLayout backL;
    @Bind(R.id.checkbox_remind)
    CheckBox checkboxRemind;
    @Bind(R.id.price_remind_layout)
    LinearLayout priceRemindLayout;
    @Bind(R.id.price_remindH_layout)
    View priceRemindHLayout;
    @Bind(R.id.price_remindL_layout)
    View priceRemindLLayout;
    @Bind(R.id.price_remind_H)
    TextView priceRemindH;
    @Bind(R.id.price_remind_L)
    TextView priceRemindL;
    @Bind(R.id.pricre_remind_intime)
    TextView pricreRemindIntime;
    @Bind(R.id.switchH)
    Switch switchH;
    @Bind(R.id.switchL)
    Switch switchL;
    /**
     * The two targets are strings of the form "int.frac". priceIntPart and priceFracPart hold the
     * current price split at its dot, and they are refreshed on every picker tap.
     */
    String goldprice_remindL, goldprice_remindH, priceIntPart = "", priceFracPart = "";
    String goldPrice = "";
    /**
     * These are the item lists of whichever picker dialog was opened last. Both confirm handlers
     * turn the selected wheel indexes back into text through these lists.
     */
    List<String> intParts;
    List<String> fracParts;
    /**
     * The integer and fraction wheels of the two dialogs. They are replaced each time a dialog is
     * built.
     */
    LoopView intWheelL, intWheelH;
    private LoopView fracWheelL, fracWheelH;
    /**
     * Every preference in this screen goes through this single instance, which is set before any
     * view is bound.
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // "goldPrice" is read from this file, so whatever writes it must use the same name.
        sp = getSharedPreferences("JAVAFAST", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_gold_price_remind);
        ButterKnife.bind(this);
        //显示当前金价
        goldPrice = sp.getString("goldPrice", "");
        if (!goldPrice.equals("")) {
            pricreRemindIntime.setText("实时金价" + goldPrice + "元/克");
        }
        // If no L target is saved and the current price has a dot, one is made by adding 1 to the
        // integer part and keeping the fraction. For example, "271.35" gives "272.35", which is
        // stored and shown. Without a dot, the empty saved value is shown instead.
        goldprice_remindL = sp.getString("goldprice_remindL", "");
        if ((goldprice_remindL == null || "".equals(goldprice_remindL)) && goldPrice.contains(".")) {
            SharedPreferences.Editor editor = sp.edit();
            String str = Integer.parseInt(goldPrice.substring(0, goldPrice.indexOf("."))) + 1 + "."
                    + goldPrice.substring(goldPrice.indexOf(".") + 1, goldPrice.length());
            editor.putString("goldprice_remindL", str);
            editor.commit();
            priceRemindL.setText(str);
        } else {
            priceRemindL.setText(goldprice_remindL);
        }
        goldprice_remindH = sp.getString("goldprice_remindH", "");
        // The H default is the integer part minus 1, so "271.35" gives "270.35".
        if ((goldprice_remindH == null || "".equals(goldprice_remindH)) && goldPrice.contains(".")) {
            SharedPreferences.Editor editor = sp.edit();
            String str = Integer.parseInt(goldPrice.substring(0, goldPrice.indexOf("."))) - 1 + "."
                    + goldPrice.substring(goldPrice.indexOf(".") + 1, goldPrice.length());
            editor.putString("goldprice_remindH", str);
            editor.commit();
            priceRemindH.setText(str);
        } else {
            priceRemindH.setText(goldprice_remindH);
        }
        // The master flag is "Y" when on and "" when off. When it is off the switches are not
        // restored, so they keep their layout state, and the threshold rows stay hidden.
        String goldpriceRemind=sp.getString("goldprice_remind","");
        if (goldpriceRemind == null || "".equals(goldpriceRemind)) {
            checkboxRemind.setChecked(false);
            priceRemindLayout.setVisibility(View.INVISIBLE);
        } else {
            checkboxRemind.setChecked(true);
            priceRemindLayout.setVisibility(View.VISIBLE);
            // A switch is checked only for an exact "Y". A missing value or "N" leaves it
            // unchecked.
            if (sp.getString("goldprice_remindH_ON", "") != null && "Y".equals(sp.getString("goldprice_remindH_ON", "")))
                switchH.setChecked(true);
            if (sp.getString("goldprice_remindL_ON", "") != null && "Y".equals(sp.getString("goldprice_remindL_ON", "")))
                switchL.setChecked(true);
        }
        // Listeners are attached after the saved state is restored, so the setChecked calls above
        // do not trigger the handlers and write the same values back.
        viewOnClick();
    }

    /**
     * Attaches every handler on this screen. Each preference change is written with commit before
     * the handler returns.
     */
    private void viewOnClick() {
        switchH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The switch's new state is saved as "Y" or "N" under that switch's own key, which
                // onCreate reads on the next start.
                SharedPreferences.Editor editor = sp.edit();
                if (b == true) {
                    editor.putString("goldprice_remindH_ON", "Y");

                } else {
                    editor.putString("goldprice_remindH_ON", "N");
                }
                editor.commit();
            }
        });
        switchL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = sp.edit();
                if (b == true) {
                    editor.putString("goldprice_remindL_ON", "Y");

                } else {
                    editor.putString("goldprice_remindL_ON", "N");
                }
                editor.commit();
            }
        });
        backL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoldPriceRemindActivity.this.finish();
            }
        });
        // This uses a click listener rather than a checked-change listener, so only user taps land
        // here. The flag is cleared by storing "" because onCreate treats the empty value as off.
        checkboxRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkboxRemind.isChecked()) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("goldprice_remind", "Y");
                    editor.commit();
                    priceRemindLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(context, "金价提醒已设置!", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("goldprice_remind", "");
                    editor.commit();
                    priceRemindLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, "金价提醒已取消!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //低于当前金价的提醒价格选择
        priceRemindHLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog. The intParts and fracParts fields are shared by
                // both pickers and are rebuilt here; the confirm handler reads them when it runs.
                View outerView = LayoutInflater.from(GoldPriceRemindActivity.this).inflate(R.layout.dialog_price_remind_pricelist, null);
                intWheelH = (LoopView) outerView.findViewById(R.id.minute_pv);
                fracWheelH = (LoopView) outerView.findViewById(R.id.second_pv);
                // The saved H target is read again so the wheels open at the last confirmed value,
                // not the one onCreate showed.
                goldprice_remindH = sp.getString("goldprice_remindH", "");
                // Without a current price to split there is nothing to pick from.
                if (!goldPrice.contains(".")) {
                    return;
                }
                priceIntPart = goldPrice.substring(0, goldPrice.indexOf("."));
                priceFracPart = goldPrice.substring(goldPrice.indexOf(".") + 1, goldPrice.length());
                intParts = new ArrayList<>();
                fracParts = new ArrayList<>();

                // The integer wheel runs from 0 up to the current integer part, inclusive. For
                // "271.35" that is 272 entries, "00" to "271", so the index equals the value and
                // the last index is today's integer part. Values below 10 get a leading zero.
                for (int i = 0; i < Integer.parseInt(priceIntPart) + 1; i++) {
                    intParts.add(i < 10 ? "0" + i : "" + i);
                }
                // The fraction wheel always has 100 entries, "00" to "99", so the index equals the
                // two-digit fraction.
                for (int i = 0; i < 100; i++) {
                    fracParts.add(i < 10 ? "0" + i : "" + i);
                }
                intWheelH.setItems(intParts);
                fracWheelH.setItems(fracParts);
                fracWheelH.setNotLoop();
                intWheelH.setNotLoop();
                // The saved text is split at its dot and each part parsed. Because both lists
                // start at 0, the parsed numbers are used directly as positions. Leading zeros
                // such as "05" parse to 5.
                if (!goldprice_remindH.equals("")) {
                    intWheelH.setInitPosition(Integer.parseInt(goldprice_remindH.substring(0, goldprice_remindH.indexOf("."))));
                    fracWheelH.setInitPosition(Integer.parseInt(goldprice_remindH.substring(goldprice_remindH.indexOf(".") + 1, goldprice_remindH.length())));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(GoldPriceRemindActivity.this);
                builder.setView(outerView);
                builder.setCancelable(true);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = sp.edit();
                        // The stored and displayed text is rebuilt from the current list entries,
                        // so it keeps the zero-padded "int.frac" form that onCreate and the next
                        // tap parse.
                        editor.putString("goldprice_remindH", intParts.get(intWheelH.getSelectedItem()) + "." + fracParts.get(fracWheelH.getSelectedItem()));
                        editor.commit();
                        priceRemindH.setText(intParts.get(intWheelH.getSelectedItem()) + "." + fracParts.get(fracWheelH.getSelectedItem()));
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // When the integer wheel changes, the fraction wheel goes back to position 0. If
                // the last integer, today's integer part, is selected and the fraction wheel
                // reports an index at or above the current fraction, it is moved one below. For
                // example, with "271.35", choosing 271 with fraction 40 moves the fraction to 34.
                intWheelH.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        fracWheelH.setInitPosition(0);
                        fracWheelH.initLoopView(GoldPriceRemindActivity.this);

                        if (intWheelH.getSelectedItem() == intParts.size() - 1)//如果选择金额的最高位就有一个限制。
                            if (fracWheelH.getSelectedItem() >= Integer.parseInt(priceFracPart)) {
                                fracWheelH.initLoopView(GoldPriceRemindActivity.this);
                                fracWheelH.setInitPosition(Integer.parseInt(priceFracPart) - 1);
                            }

                    }
                });
                // The same cap applies when the fraction wheel itself is turned while the integer
                // wheel is on its last entry. For "271.35", any index of 35 or more is moved back
                // to 34.
                fracWheelH.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (intWheelH.getSelectedItem() == intParts.size() - 1)//如果选择金额的最高位就有一个限制。
                            if (index >= Integer.parseInt(priceFracPart)) {
                                fracWheelH.initLoopView(GoldPriceRemindActivity.this);
                                fracWheelH.setInitPosition(Integer.parseInt(priceFracPart) - 1);
                            }
                    }
                });
            }
        });

        //高于当前金价的提醒价格选择
        priceRemindLLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flow mirrors the H picker, but the integer list starts at today's integer
                // part instead of 0.
                goldprice_remindL = sp.getString("goldprice_remindL", "");
                if (!goldPrice.contains(".")) {
                    return;
                }
                priceIntPart = goldPrice.substring(0, goldPrice.indexOf("."));
                priceFracPart = goldPrice.substring(goldPrice.indexOf(".") + 1, goldPrice.length());
                intParts = new ArrayList<>();
                fracParts = new ArrayList<>();

                // The list covers 101 values, from the current integer part up to 100 above it.
                // For "271.35" that is "271" to "371", so index 0 is today's integer part.
                for (int i = Integer.parseInt(priceIntPart); i < Integer.parseInt(priceIntPart) + 101; i++) {
                    intParts.add(i < 10 ? "0" + i : "" + i);
                }
                for (int i = 0; i < 100; i++) {
                    fracParts.add(i < 10 ? "0" + i : "" + i);
                }

                View outerView = LayoutInflater.from(GoldPriceRemindActivity.this).inflate(R.layout.dialog_price_remind_pricelist, null);
                intWheelL = (LoopView) outerView.findViewById(R.id.minute_pv);
                fracWheelL = (LoopView) outerView.findViewById(R.id.second_pv);

                intWheelL.setItems(intParts);
                fracWheelL.setItems(fracParts);
                fracWheelL.setNotLoop();
                intWheelL.setNotLoop();
                if (!goldprice_remindL.equals("")) {
                    // Because the list is offset, the position is the saved integer part minus
                    // today's. For example, "272.35" against "271.35" gives position 1.
                    intWheelL.setInitPosition(Integer.parseInt(goldprice_remindL.substring(0, goldprice_remindL.indexOf("."))) - Integer.parseInt(priceIntPart));
                    fracWheelL.setInitPosition(Integer.parseInt(goldprice_remindL.substring(goldprice_remindL.indexOf(".") + 1, goldprice_remindL.length())));
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(GoldPriceRemindActivity.this);
                builder.setView(outerView);
                builder.setCancelable(true);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = sp.edit();
                        // The confirmed value is taken from the offset list, so it is stored as
                        // the real integer, not the index.
                        editor.putString("goldprice_remindL", intParts.get(intWheelL.getSelectedItem()) + "." + fracParts.get(fracWheelL.getSelectedItem()));
                        editor.commit();
                        priceRemindL.setText(intParts.get(intWheelL.getSelectedItem()) + "." + fracParts.get(fracWheelL.getSelectedItem()));
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // When the integer wheel changes, the fraction wheel goes back to 0. While index
                // 0, today's integer part, is selected and the reported index is at or below the
                // current fraction, the fraction is moved one above it. For example, with "271.35"
                // it is set to 36, giving 271.36.
                intWheelL.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        fracWheelL.setInitPosition(0);
                        fracWheelL.initLoopView(GoldPriceRemindActivity.this);

                        if (intWheelL.getSelectedItem() == 0)//如果选择金额的最低位就有一个限制。
                            if (index <= Integer.parseInt(priceFracPart)) {
                                fracWheelL.initLoopView(GoldPriceRemindActivity.this);
                                fracWheelL.setInitPosition(Integer.parseInt(priceFracPart) + 1);
                            }
                    }
                });
                // Turning the fraction wheel while the integer wheel is on index 0 applies the
                // same floor. For "271.35", any index of 35 or less is moved to 36.
                fracWheelL.setListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (intWheelL.getSelectedItem() == 0)//如果选择金额的最低位就有一个限制。
                            if (index <= Integer.parseInt(priceFracPart)) {
                                fracWheelL.initLoopView(GoldPriceRemindActivity.this);
                                fracWheelL.setInitPosition(Integer.parseInt(priceFracPart) + 1);
                            }
                    }
                });
            }
        });
    }
}
