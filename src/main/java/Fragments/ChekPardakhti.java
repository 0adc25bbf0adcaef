/*
 * Lists the rows of table tbl_pardakhti for the group saved under the pish_farz preference, with a
 * floating button that opens AddChek carrying the extra value 1. onCreateView inflates the layout,
 * passes the view and button id to info, tints the button, creates the database helper and reads
 * the group once. Each onResume runs Refresh to fill fourteen parallel arrays and count from the
 * table, then setData to wrap them in models for a new AdapterPardakht, then showDefaultTheme
 * again. Refresh must precede setData because count and the arrays are shared state between them.
 */
package Fragments;

import Adapters.AdapterPardakht;

import Models.Model_Chek;

import MyInfo.Info;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnykov.fab.FloatingActionButton;

import ir.elnenex.moshtari.AddChek;
import ir.elnenex.moshtari.R;
import ir.elnenex.moshtari.database;

import java.util.ArrayList;
import java.util.List;

public class ChekPardakhti extends Fragment {

    View FragmentView;
    public RecyclerView recyPardakhti;
    FloatingActionButton fabPardakhti;
    database db;
    /**
     * Created when the fragment object is constructed, before any lifecycle callback has run.
     */
    Info info = new Info(getActivity());
    SharedPreferences share;
    /**
     * Starts at 1 and is overwritten from pish_farz in onCreateView; it stays fixed until the view
     * is created again.
     */
    int pishFarz = 1;
    int count;
    int themeColor;
    /**
     * Each array holds one column, and index i in every array refers to the same row; all are
     * reallocated to length count on each Refresh.
     */
    String[] Chek_num;
    String[] Bank;
    String[] Tarikh;
    String[] Mablagh;
    String[] From;
    String[] To;
    String[] TarikhSabt;
    String[] Mobile;
    int[] Remind;
    int[] RemindSize;
    int[] Id;
    int[] Passed;
    int[] Unpassed;
    int[] RemindFlag;
    AdapterPardakht adapterPardakht;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentView = inflater.inflate(R.layout.fragment_chek_pardakhti, container, false);

        recyPardakhti = (RecyclerView) FragmentView.findViewById(R.id.recyPardakhti);
        fabPardakhti = (FloatingActionButton) FragmentView.findViewById(R.id.fabPardakhti);

        // Runs only after fabPardakhti's view exists inside FragmentView, since the call is given
        // that button's id.
        info.AnimBounceInDownFragment(FragmentView, R.id.fabPardakhti);

        // Needs fabPardakhti already assigned, because the color is set on that button.
        showDefaultTheme();

        db = new database(getActivity());
        share = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        pishFarz = share.getInt("pish_farz", 1);

        fabPardakhti.attachToRecyclerView(recyPardakhti);
        fabPardakhti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vibrate();
                Intent i = new Intent(getActivity(), AddChek.class);
                // The value 1 is what sets this screen apart from ChekDaryafti, which sends 2.
                i.putExtra("Fragment", 1);
                startActivity(i);
            }
        });

        return FragmentView;
    }

    /**
     * db comes from onCreateView, which runs before onResume, so it is set here; the connection is
     * opened and closed around the whole read.
     */
    void Refresh() {
        db.open();

        // A count of 0 gives empty arrays and an empty list in setData.
        count = db.countByGroup("tbl_pardakhti", pishFarz);

        Id = new int[count];
        Remind = new int[count];
        RemindSize = new int[count];
        Passed = new int[count];
        Unpassed = new int[count];
        RemindFlag = new int[count];
        Chek_num = new String[count];
        Bank = new String[count];
        Tarikh = new String[count];
        Mablagh = new String[count];
        From = new String[count];
        To = new String[count];
        TarikhSabt = new String[count];
        Mobile = new String[count];

        // Fourteen reads per row, column indexes 0 to 11, 13 and 14, each with position i, the
        // group and "asc"; column 12 is skipped. For count 2 that is 28 calls.
        for (int i = 0; i < count; i++) {
            Id[i] = db.ReadInt("tbl_pardakhti", 0, i, pishFarz, "asc");
            Remind[i] = db.ReadInt("tbl_pardakhti", 9, i, pishFarz, "asc");
            Passed[i] = db.ReadInt("tbl_pardakhti", 10, i, pishFarz, "asc");
            Unpassed[i] = db.ReadInt("tbl_pardakhti", 11, i, pishFarz, "asc");
            Chek_num[i] = db.ReadStr("tbl_pardakhti", 1, i, pishFarz, "asc");
            Bank[i] = db.ReadStr("tbl_pardakhti", 2, i, pishFarz, "asc");
            Tarikh[i] = db.ReadStr("tbl_pardakhti", 3, i, pishFarz, "asc");
            Mablagh[i] = db.ReadStr("tbl_pardakhti", 4, i, pishFarz, "asc");
            From[i] = db.ReadStr("tbl_pardakhti", 5, i, pishFarz, "asc");
            To[i] = db.ReadStr("tbl_pardakhti", 6, i, pishFarz, "asc");
            TarikhSabt[i] = db.ReadStr("tbl_pardakhti", 7, i, pishFarz, "asc");
            Mobile[i] = db.ReadStr("tbl_pardakhti", 8, i, pishFarz, "asc");
            RemindFlag[i] = db.ReadInt("tbl_pardakhti", 13, i, pishFarz, "asc");
            RemindSize[i] = db.ReadInt("tbl_pardakhti", 14, i, pishFarz, "asc");
        }

        db.close();

    }

    /**
     * Copies index i of every array into one model; an exception ends the loop and the partial
     * list is still returned.
     */
    private List<Model_Chek> data() {
        List<Model_Chek> data = new ArrayList<>();

        try {
            for (int i = 0; i < count; i++) {

                Model_Chek model = new Model_Chek();

                model.id = Id[i];
                model.chek_num = Chek_num[i];
                model.bank = Bank[i];
                model.tarikh = Tarikh[i];
                model.mablagh = Mablagh[i];
                model.from = From[i];
                model.to = To[i];
                model.tarikh_sabt = TarikhSabt[i];
                model.mobile = Mobile[i];
                model.remind = Remind[i];
                model.remind_size = RemindSize[i];
                model.passed = Passed[i];
                model.unpassed = Unpassed[i];
                model.remind_flag = RemindFlag[i];

                data.add(model);
            }
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * Replaces both the adapter and the layout manager on each call, so nothing from an earlier
     * list is kept.
     */
    public void setData() {

        adapterPardakht = new AdapterPardakht(getActivity(), data());
        recyPardakhti.setAdapter(adapterPardakht);
        recyPardakhti.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyPardakhti.setLayoutManager(layoutManager);

    }

    public void Vibrate() {
        Vibrator myVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        myVibrator.vibrate(45);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResume() {
        super.onResume();
        // setData depends on the count and arrays set by Refresh, so these two must stay in this
        // order; rows saved in AddChek show up when this fragment resumes.
        Refresh();
        setData();
        // Calling this on resume applies a themeColor changed elsewhere without recreating the
        // view.
        showDefaultTheme();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void showDefaultTheme() {

        themeColor = getActivity().getSharedPreferences("Prefs", Context.MODE_PRIVATE).getInt("themeColor", 1);

        // Values 1 to 4 map to four colors, and the default 1 gives colorRed; any other value
        // keeps the button's current color.
        switch (themeColor) {
            case 1:
                fabPardakhti.setColorNormal(getResources().getColor(R.color.colorRed));
                break;
            case 2:
                fabPardakhti.setColorNormal(getResources().getColor(R.color.colorBlue));
                break;
            case 3:
                fabPardakhti.setColorNormal(getResources().getColor(R.color.colorLightGreen2));
                break;
            case 4:
                fabPardakhti.setColorNormal(getResources().getColor(R.color.colorDeepPuprple));
                break;
        }

    }

}
