/*
 * Runs a search screen with its own on-screen keyboard: 26 character keys plus space, back space,
 * shift, a letters/symbols switch and a search key, which edit the text field at its cursor.
 * Clicks reach onClick and presses reach onTouch; both keep three flags (shift, caps lock,
 * symbols) in step with the key labels and the shift key background, and onStop clears the flags
 * again. The search key goes through the presenter back to onSearchAction, which warns about an
 * empty keyword or a missing connection, or else swaps in a results fragment on the back stack.
 */
package com.raldenix.mobile.home.fragments.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raldenix.mobile.R;
import com.raldenix.mobile.data.models.AppConfig;
import com.raldenix.mobile.data.models.CustomProperties;
import com.raldenix.mobile.data.models.MyAppStaticData;
import com.raldenix.mobile.home.activity.MainActivity;
import com.raldenix.mobile.home.fragments.searchresult.SearchResultFragment;
import com.raldenix.mobile.root.app.AppConst;
import com.raldenix.mobile.utility.DialogsUtil;
import com.raldenix.mobile.utility.LogUtil;
import com.raldenix.mobile.utility.UtilityClass;

import java.util.Locale;

public class SearchFragment extends Fragment implements SearchFragmentContract.SearchFragmentView {
    private static final String TAG = "SearchFragment";
    /**
     * Labels and typed values for the 26 character keys in symbols mode; entry i belongs to the
     * button at alphabets[i], so this array must keep exactly 26 entries.
     */
    private static final String[] symbolsValue = {".", "-", ")", ":", "2", ";", "!", "@", "7", "#", "$", "%"
            , "|", "?", "8", "9", "0", "3", ",", "4", "6", "_", "1", "(", "5", "&"};
    /**
     * Letter for each character key by index, A at 0 through Z at 25, matching the order of
     * alphabets and the ids in onClick.
     */
    private static final String[] alphabetsValue = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Filled in initInitialize; loops index it by the lengths of alphabetsValue and symbolsValue,
     * so all three sizes must agree.
     */
    private Button[] alphabets = new Button[26];
    private Button btnSpace, btnBackSpace, btnShift, btnSearch, btnNumericAndSymbols;
    private EditText editTextSearchKeyWord;
    private FragmentManager fragmentManager;
    /**
     * flagShift uppercases only the next letter, flagCapsLockOn keeps letters uppercase until
     * shift is tapped again, and flagNumericAndSymbols means the character keys show symbolsValue;
     * entering symbols mode clears the other two.
     */
    private boolean flagShift = false, flagCapsLockOn = false, flagNumericAndSymbols = false;
    private UtilityClass utilityClass;
    private GestureDetector gestureDetector;
    /**
     * Repeat timer for a held back space key, created on each press by deleteChar and cancelled on
     * release or cancel.
     */
    private CountDownTimer mTimer;
    /**
     * Trimmed text of the last search attempt, kept on the fragment instance so it outlives the
     * view.
     */
    private String searchKey = "";
    private SearchFragmentContract.FragmentPresenter presenter;
    /**
     * One toast for the empty-keyword message, reused on each failed search and cancelled on stop
     * or when a search goes ahead.
     */
    private Toast toast;
    private MainActivity mainActivity;
    private DialogsUtil dialogsUtil;
    private MyAppStaticData myAppStaticData;
    private AppConfig config;
    private CustomProperties customProperties;

    /**
     * onCreateView and initInitialize read all four values, so the fragment must be created
     * through this method. A fragment that the system re-creates reads the three data values back
     * from its arguments and uses the fragment manager that holds it.
     */
    public static SearchFragment newInstance(FragmentManager fragmentManager, CustomProperties customProperties, MyAppStaticData myAppStaticData, AppConfig config) {
        SearchFragment fragment = new SearchFragment();
        fragment.myAppStaticData = myAppStaticData;
        fragment.config = config;
        fragment.customProperties = customProperties;
        fragment.fragmentManager = fragmentManager;
        Bundle args = new Bundle();
        args.putSerializable("customProperties", customProperties);
        args.putSerializable("myAppStaticData", myAppStaticData);
        args.putSerializable("config", config);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Changes the case of every character key label with the default locale; true gives lowercase,
     * false uppercase. Labels without case, such as digits, stay as they are.
     */
    private void changeTextToLowerCase(boolean changeToLowerCase) {
        for (int i = 0; i < alphabetsValue.length; i++) {
            if (changeToLowerCase) {
                alphabets[i].setText(alphabets[i].getText().toString().toLowerCase(Locale.getDefault()));
            } else {
                alphabets[i].setText(alphabets[i].getText().toString().toUpperCase(Locale.getDefault()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // fragmentManager is the test for lost fields: newInstance always sets it, while a system
        // re-created instance leaves it null.
        if (fragmentManager == null && getArguments() != null) {
            customProperties = (CustomProperties) getArguments().getSerializable("customProperties");
            myAppStaticData = (MyAppStaticData) getArguments().getSerializable("myAppStaticData");
            config = (AppConfig) getArguments().getSerializable("config");
            fragmentManager = getParentFragmentManager();
        }
        // The presenter only calls back into this fragment, so it is built fresh with each view.
        presenter = new SearchFragmentPresenterImpl(this);
        if (getActivity() != null) {
            // The host must be a MainActivity; onResume relies on this field being set here.
            mainActivity = (MainActivity) getActivity();
            mainActivity.rotationOff();
            utilityClass = new UtilityClass(getActivity());
            dialogsUtil = new DialogsUtil(getActivity());
        }

        initInitialize(rootView);
        // Created once per view with the empty-keyword message from myAppStaticData;
        // onSearchAction shows or cancels this same instance.
        toast = Toast.makeText(getActivity(), myAppStaticData.getAppMessages().getEmptySearchKeyword(), Toast.LENGTH_SHORT);
        try {
            // searchKey is only set by onSearchAction, so this runs when the view is rebuilt after
            // a search, such as on return from the results fragment, and puts the cursor after the
            // last character.
            if (searchKey.length() > 0) {
                editTextSearchKeyWord.requestFocus();
                editTextSearchKeyWord.setSelection(editTextSearchKeyWord.getText().toString().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initInitialize(View rootView) {
        TextView searchPageTitle = rootView.findViewById(R.id.tv_page_title);
        searchPageTitle.setText(customProperties.getSearchMenuName());
        editTextSearchKeyWord = rootView.findViewById(R.id.et_search_keyword);
        btnBackSpace = rootView.findViewById(R.id.btn_back);
        btnShift = rootView.findViewById(R.id.btn_shift);
        btnSpace = rootView.findViewById(R.id.btn_space);
        btnNumericAndSymbols = rootView.findViewById(R.id.btn_numeric_symbols);
        btnSearch = rootView.findViewById(R.id.btn_search);
        alphabets[0] = rootView.findViewById(R.id.btnA);
        alphabets[1] = rootView.findViewById(R.id.btnB);
        alphabets[2] = rootView.findViewById(R.id.btnC);
        alphabets[3] = rootView.findViewById(R.id.btnD);
        alphabets[4] = rootView.findViewById(R.id.btnE);
        alphabets[5] = rootView.findViewById(R.id.btnF);
        alphabets[6] = rootView.findViewById(R.id.btnG);
        alphabets[7] = rootView.findViewById(R.id.btnH);
        alphabets[8] = rootView.findViewById(R.id.btnI);
        alphabets[9] = rootView.findViewById(R.id.btnJ);
        alphabets[10] = rootView.findViewById(R.id.btnK);
        alphabets[11] = rootView.findViewById(R.id.btnL);
        alphabets[12] = rootView.findViewById(R.id.btnM);
        alphabets[13] = rootView.findViewById(R.id.btnN);
        alphabets[14] = rootView.findViewById(R.id.btnO);
        alphabets[15] = rootView.findViewById(R.id.btnP);
        alphabets[16] = rootView.findViewById(R.id.btnQ);
        alphabets[17] = rootView.findViewById(R.id.btnR);
        alphabets[18] = rootView.findViewById(R.id.btnS);
        alphabets[19] = rootView.findViewById(R.id.btnT);
        alphabets[20] = rootView.findViewById(R.id.btnU);
        alphabets[21] = rootView.findViewById(R.id.btnV);
        alphabets[22] = rootView.findViewById(R.id.btnW);
        alphabets[23] = rootView.findViewById(R.id.btnX);
        alphabets[24] = rootView.findViewById(R.id.btnY);
        alphabets[25] = rootView.findViewById(R.id.btnZ);
        // Setting Gesture Listener on View
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());

        // One listener object handles touches for the root view, shift, back space and the text
        // field; onTouch has no case for the root view, so its touches fall through and return
        // false.
        rootView.setOnTouchListener(this);
        btnShift.setOnTouchListener(this);
        btnBackSpace.setOnTouchListener(this);
        editTextSearchKeyWord.setOnTouchListener(this);

        // Same typeface for every key, loaded by the name in the search_page_font_family string.
        Typeface typeface = utilityClass.getFontFamily(getString(R.string.search_page_font_family));
        for (Button alphabet : alphabets) {
            alphabet.setOnClickListener(this);
            setFontFace(typeface, alphabet);

        }

        btnNumericAndSymbols.setOnClickListener(this);
        btnSpace.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        setFontFace(typeface);

        // Sets the label case from the current flags, uppercase when shift or caps lock is on.
        if (!flagNumericAndSymbols) {
            if (flagCapsLockOn || flagShift) {
                changeTextToLowerCase(false);
            } else {
                changeTextToLowerCase(true);
            }
        }

        // With the flag set here, the check below takes the letter branch, so each new view starts
        // with letter labels, shift enabled, lowercase labels and the flag back at false.
        flagNumericAndSymbols = true;


        if (!flagNumericAndSymbols) {
            btnNumericAndSymbols.setText(getString(R.string.alphabet_symbols));
            for (int i = 0; i < symbolsValue.length; i++) {
                alphabets[i].setText(symbolsValue[i]);
            }

            flagNumericAndSymbols = true;
            btnShift.setBackgroundResource(R.drawable.keyboard_cap_bg);
            flagShift = false;
            flagCapsLockOn = false;
            btnShift.clearAnimation();
            btnShift.setEnabled(false);

        } else {

            btnNumericAndSymbols.setText(getString(R.string.numeric_symbols));
            for (int i = 0; i < alphabetsValue.length; i++) {
                alphabets[i].setText(alphabetsValue[i]);
            }
            flagNumericAndSymbols = false;
            btnShift.setEnabled(true);

            changeTextToLowerCase(true);
        }

        LogUtil.getInstance().v("TAG" + flagNumericAndSymbols, flagShift + "=flagShift==flagCapsLockOn = " + flagCapsLockOn);

        // Shift background by state, caps lock taking precedence over shift.
        if (flagCapsLockOn) {
            btnShift.setBackgroundResource(R.drawable.keyboard_caps_selects_bg);

        } else if (flagShift) {
            btnShift.setBackgroundResource(R.drawable.keyboard_caps_select_bg);
        } else {
            btnShift.setBackgroundResource(R.drawable.keyboard_cap_bg);
        }

    }

    /**
     * Applies the typeface to the five control keys; the character keys get it one by one in the
     * loop in initInitialize.
     */
    private void setFontFace(Typeface typeface) {
        btnSpace.setTypeface(typeface);
        btnBackSpace.setTypeface(typeface);
        btnSearch.setTypeface(typeface);
        btnShift.setTypeface(typeface);
        btnNumericAndSymbols.setTypeface(typeface);

    }

    private void setFontFace(Typeface typeface, Button alphabet) {
        alphabet.setTypeface(typeface);

    }

    @Override
    public void onClick(View v) {

        try {
            // Every click first gives the text field focus and a visible cursor, so typing goes
            // where getSelectionStart points.
            editTextSearchKeyWord.requestFocus();
            editTextSearchKeyWord.setFocusable(true);
            editTextSearchKeyWord.setFocusableInTouchMode(true);
            editTextSearchKeyWord.setCursorVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each character key passes its index into alphabetsValue and symbolsValue, A as 0 up to Z
        // as 25.
        switch (v.getId()) {
            case R.id.btnA:
                onClickAlphabet(0);
                break;

            case R.id.btnB:
                onClickAlphabet(1);
                break;

            case R.id.btnC:
                onClickAlphabet(2);
                break;

            case R.id.btnD:
                onClickAlphabet(3);
                break;

            case R.id.btnE:
                onClickAlphabet(4);
                break;

            case R.id.btnF:
                onClickAlphabet(5);
                break;

            case R.id.btnG:
                onClickAlphabet(6);
                break;

            case R.id.btnH:
                onClickAlphabet(7);
                break;

            case R.id.btnI:
                onClickAlphabet(8);
                break;

            case R.id.btnJ:
                onClickAlphabet(9);
                break;

            case R.id.btnK:
                onClickAlphabet(10);
                break;

            case R.id.btnL:
                onClickAlphabet(11);
                break;

            case R.id.btnM:
                onClickAlphabet(12);
                break;

            case R.id.btnN:
                onClickAlphabet(13);
                break;

            case R.id.btnO:
                onClickAlphabet(14);
                break;

            case R.id.btnP:
                onClickAlphabet(15);
                break;

            case R.id.btnQ:
                onClickAlphabet(16);
                break;

            case R.id.btnR:
                onClickAlphabet(17);
                break;

            case R.id.btnS:
                onClickAlphabet(18);
                break;

            case R.id.btnT:
                onClickAlphabet(19);
                break;

            case R.id.btnU:
                onClickAlphabet(20);
                break;

            case R.id.btnV:
                onClickAlphabet(21);
                break;

            case R.id.btnW:
                onClickAlphabet(22);
                break;

            case R.id.btnX:
                onClickAlphabet(23);
                break;
            case R.id.btnY:
                onClickAlphabet(24);
                break;

            case R.id.btnZ:
                onClickAlphabet(25);
                break;


            // Any value of 26 or more takes the space branch in onClickAlphabet, so 27 types a
            // space.
            case R.id.btn_space:
                onClickAlphabet(27);
                break;

            case R.id.btn_back:
                deleteDataFromTextBox();
                break;

            // Toggles between symbols and letters. Going to symbols clears shift and caps lock and
            // disables the shift key; going back to letters re-enables it with lowercase labels.
            case R.id.btn_numeric_symbols:
                if (!flagNumericAndSymbols) {
                    btnNumericAndSymbols.setText(getString(R.string.alphabet_symbols));
                    for (int i = 0; i < symbolsValue.length; i++) {
                        alphabets[i].setText(symbolsValue[i]);
                    }

                    flagNumericAndSymbols = true;
                    btnShift.setBackgroundResource(R.drawable.keyboard_cap_bg);
                    flagShift = false;
                    flagCapsLockOn = false;
                    btnShift.clearAnimation();
                    btnShift.setEnabled(false);

                } else {
                    btnNumericAndSymbols.setText(getString(R.string.numeric_symbols));
                    for (int i = 0; i < alphabetsValue.length; i++) {
                        alphabets[i].setText(alphabetsValue[i]);
                    }
                    flagNumericAndSymbols = false;
                    btnShift.setEnabled(true);

                    changeTextToLowerCase(true);
                }
                break;

            // Goes through the presenter, which calls onSearchAction on this fragment.
            case R.id.btn_search:
                presenter.onSearchAction();
                break;
        }
    }

    /**
     * Handles presses for the text field, back space and shift. Returning false for the last two
     * lets their normal touch and click handling carry on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // Returns true below, so the text field's own touch handling does not run and the
            // cursor is placed here instead.
            case R.id.et_search_keyword:
                try {
                    editTextSearchKeyWord.requestFocus();
                    editTextSearchKeyWord.setFocusable(true);
                    editTextSearchKeyWord.setFocusableInTouchMode(true);
                    editTextSearchKeyWord.setCursorVisible(true);

                    // Only the first contact moves the cursor; moves and lifts are still consumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Layout layout = ((EditText) v).getLayout();
                        float x = event.getX() + editTextSearchKeyWord.getScrollX();
                        // Maps the touch x on the first line, including horizontal scroll, to the
                        // nearest character offset, where the cursor goes; past the end of the
                        // line that is after the last character.
                        int offset = layout.getOffsetForHorizontal(0, x);
                        editTextSearchKeyWord.setSelection(offset);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.getInstance().v("OnTouchCalkins", "=" + v.getClass().getCanonicalName());
                return true;


            case R.id.btn_back:
                // Holding the key starts repeated deletion. Lifting the finger stops it, and so
                // does a cancelled gesture (the view sees one when it is removed while held, or
                // before a new press when the previous one did not end).
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Starts the repeat timer that deletes one character per tick.
                        deleteChar();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // mTimer was created on ACTION_DOWN. An UP or CANCEL without a preceding
                        // DOWN would find it null.
                        mTimer.cancel();
                        break;
                }


                break;

            case R.id.btn_shift:
                // The shift key is driven only by the gesture detector, which tells single taps
                // from double taps in GestureListener.
                gestureDetector.onTouchEvent(event);
                break;

        }
        return false;
    }

    // Single tap toggles shift, double tap turns caps lock on
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {


        /**
         * Runs once the detector has ruled out a double tap. In letter mode it cycles: caps lock
         * goes to off, off goes to shift, shift goes to off, and the labels follow.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (!flagNumericAndSymbols) {
                if (flagCapsLockOn) {
                    btnShift.setBackgroundResource(R.drawable.keyboard_cap_bg);
                    flagShift = false;
                    flagCapsLockOn = false;
                    changeTextToLowerCase(true);
                } else if (!flagShift) {
                    btnShift.setBackgroundResource(R.drawable.keyboard_caps_select_bg);
                    flagShift = true;
                    changeTextToLowerCase(false);
                } else {
                    btnShift.setBackgroundResource(R.drawable.keyboard_cap_bg);
                    flagShift = false;
                    changeTextToLowerCase(true);
                }
            }
            // Caps lock ends after any confirmed single tap, also in symbols mode, where it is
            // already false.
            flagCapsLockOn = false;
            return super.onSingleTapConfirmed(event);
        }

        /**
         * A double tap in letter mode turns caps lock on and uppercases the labels; in symbols
         * mode it only logs.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            LogUtil.getInstance().d("Double Tap", "Tapped at: (" + x + "," + y + ")");
            if (!flagNumericAndSymbols) {
                btnShift.setBackgroundResource(R.drawable.keyboard_caps_selects_bg);
                flagCapsLockOn = true;
                changeTextToLowerCase(false);
            }

            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }
    }

    // Keeps deleting characters while the back space button is held down
    private void deleteChar() {
        // Ticks every 125 ms, about eight deletions a second, for up to 9999999 ms, just under
        // three hours, unless onTouch cancels it first.
        mTimer = new CountDownTimer(9999999, 125) {
            public void onTick(long millisUntilFinished) {
                deleteDataFromTextBox();
            }

            public void onFinish() {
            }
        };
        mTimer.start();
    }

    /**
     * Inserts one character at the cursor: value 0 to 25 picks a key from symbolsValue or
     * alphabetsValue by mode, and anything larger inserts a space. For example, with text ab,
     * cursor at 1 and no shift, value 2 gives acb and puts the cursor at 2.
     */
    private void onClickAlphabet(int value) {
        int cursor = editTextSearchKeyWord.getSelectionStart();
        StringBuffer stringBuffer = new StringBuffer(editTextSearchKeyWord.getText().toString());
        // The field is emptied here and the edited copy appended back below, which replaces the
        // whole text.
        editTextSearchKeyWord.getText().clear();

        if (value < 26) {
            if (flagNumericAndSymbols) {
                stringBuffer.insert(cursor, symbolsValue[value]);
            } else {

                // Shift covers one letter: after it the labels go back to lowercase, while caps
                // lock keeps them uppercase.
                if (flagCapsLockOn || flagShift) {
                    stringBuffer.insert(cursor, alphabetsValue[value].toUpperCase(Locale.getDefault()));
                    if (!flagCapsLockOn) {
                        btnShift.setBackgroundResource(R.drawable.keyboard_cap_bg);
                        changeTextToLowerCase(true);
                    }
                    flagShift = false;
                } else {
                    stringBuffer.insert(cursor, alphabetsValue[value].toLowerCase(Locale.getDefault()));
                }
            }
        } else {
            // A space ends a pending shift too, unless caps lock is on.
            stringBuffer.insert(cursor, " ");
            if (flagCapsLockOn) {
                LogUtil.getInstance().e(" = ", "Disabled shift === ");
            } else {
                btnShift.setBackgroundResource(R.drawable.keyboard_cap_bg);
                flagShift = false;
                changeTextToLowerCase(true);
            }
        }

        editTextSearchKeyWord.append(stringBuffer);
        // Every insert adds exactly one character, so the cursor moves one place right.
        editTextSearchKeyWord.setSelection(cursor + 1);

    }

    /**
     * Removes the character before the cursor and moves the cursor back by one. With text abcd and
     * cursor 3, it deletes c, giving abd with cursor 2; at cursor 0 nothing happens.
     */
    private void deleteDataFromTextBox() {
        int cursor = editTextSearchKeyWord.getSelectionStart();
        if (0 < cursor) {
            int lastIndex = cursor - 1;
            editTextSearchKeyWord.setText(editTextSearchKeyWord.getText().delete(lastIndex, cursor));
            editTextSearchKeyWord.setSelection(lastIndex);
        }

    }


    /**
     * Clearing the flags here means the next view built in initInitialize starts in letter mode
     * without shift or caps lock; the toast is cancelled so it does not outlast the screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        toast.cancel();
        flagNumericAndSymbols = false;
        flagCapsLockOn = false;
        flagShift = false;

    }

    /**
     * Only logs the press; no action follows the OK button.
     */
    @Override
    public void dialogOKButtonPressed(Dialog dialog, int resultCode) {
        LogUtil.getInstance().d(TAG, "dialogOKButtonPressed() called with: dialog = [" + dialog + "], tag = [" + resultCode + "]");

    }

    /**
     * Marks the search item in the host activity's menu as selected each time the fragment comes
     * back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        mainActivity.customHighLightSelectedMenuItem(mainActivity.btnSearch, true);

    }

    /**
     * Reached from the search key through the presenter. Exceptions are caught and printed, so a
     * failed search leaves the screen as it is.
     */
    @Override
    public void onSearchAction() {
        try {
            searchKey = editTextSearchKeyWord.getText().toString().trim();
            // A keyword of only spaces trims to empty and counts as missing, shown as a centred
            // toast.
            if (searchKey.length() <= 0) {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // Without a connection a dialog shows the error, tagged with the search screen
                // index as its result code.
                if (!utilityClass.checkInternetConnection()) {
                    toast.cancel();
                    dialogsUtil.showDialogWithOKButton(SearchFragment.this, AppConst.MAIN_ACTIVITY_INDEX_SEARCH, myAppStaticData.getAppMessages().getInternetConnectionErr());
                } else {
                    toast.cancel();
                    SearchResultFragment searchResultFragment = SearchResultFragment.newInstance(customProperties, searchKey
                            , myAppStaticData.getAppMessages(), config);
                    // Enter uses slide_in_left and pop exit uses slide_out_right, with no
                    // animation for the other two; addToBackStack lets back return to this search
                    // screen.
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right);
                    ft.replace(R.id.home_fragment_container, searchResultFragment).addToBackStack(null);
                    ft.commit();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
