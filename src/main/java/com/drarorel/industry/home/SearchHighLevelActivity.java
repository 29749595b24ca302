/*
 * Builds an advanced-search screen with one main query row and up to seven extra rows, then opens
 * SearchResultActivity with the rows' fields, operators and texts as parallel string lists. Each
 * row has a field picker and an operator picker. Each picker is a ListView in a dropdown container
 * that a TextView toggles, and its item click stores an index in a pos_ field. The add and cut
 * buttons step flag_click to reveal or hide the extra rows in a fixed order. The setXLayoutVisible
 * helpers close the one other open dropdown before a toggle. On search, the visible rows are read
 * in order: each stored index maps through a label/code array pair or through OPERATORS.
 */
package com.drarorel.industry.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.LimitEditText;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.home.adapter.TypeOrderAdapter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 高级检索页
 */
public class SearchHighLevelActivity extends ActionBarActivity {
    /**
     * back closes any open dropdown and finishes; rl_high_search runs validation and the search;
     * lay_high_search closes a dropdown and the soft keyboard; rl_head is only looked up.
     */
    private RelativeLayout lay_high_search,rl_high_search,rl_head,back;
    /**
     * Each of these shows its row's chosen field label and toggles the row's field dropdown when
     * tapped; the matching item click handler writes the picked label back into it.
     */
    private TextView txtTheme,txtName,txtAll,txtAuthor,txtUnit,txtKey,txtAb,txtLy;
    /**
     * Each shows its row's chosen operator and toggles the row's operator dropdown; every one is
     * filled from the shared typeOrderList.
     */
    private TextView txtThemeOrder,txtNameOrder,txtAllOrder,txtAuthorOrder,txtUnitOrder,txtKeyOrder,txtAbOrder,txtLyOrder;
    /**
     * Tapping add reveals the next extra row and tapping cut hides the last one revealed, both
     * driven by flag_click in onClick.
     */
    private ImageView img_sear_add,img_sear_cut;
    /**
     * Dropdown containers for the field pickers; onClick toggles them between GONE and VISIBLE,
     * and an item click sets them back to GONE.
     */
    private LinearLayout layoutTheme,layoutName,layoutAll,layoutAuthor,layoutUnit,layoutKey,layoutAb,layoutLy;
    /**
     * Dropdown containers for the operator pickers, toggled and closed the same way as the field
     * dropdowns.
     */
    private LinearLayout layoutThemeOrder,layoutNameOrder,layoutAllOrder,layoutAuthorOrder,layoutUnitOrder,layoutKeyOrder,layoutAbOrder,layoutLyOrder;
    /**
     * Containers of the seven extra rows; their visibility alone decides which rows the search
     * step reads. When llTheme is visible, the search step adds the name row (editName with pos_ti
     * and pos_ti1), not the main theme row.
     */
    private LinearLayout llTheme,llAll,llAuthor,llUnit,llKey,llAb,llLy;
    /**
     * Looked up in initView but not read again in this class.
     */
    private LinearLayout linearTheme;
    /**
     * Field picker lists; each gets its own TypeOrderAdapter over one of the typeXList label
     * lists.
     */
    private ListView listViewTheme,listViewName,listViewAll,listViewAuthor,listViewUnit,listViewKey,listViewAb,listViewLy;
    /**
     * Operator picker lists; all eight show the same typeOrderList entries.
     */
    private ListView listViewThemeOrder,listViewNameOrder,listViewAllOrder,listViewAuthorOrder,listViewUnitOrder,listViewKeyOrder,listViewAbOrder,listViewLyOrder;
    /**
     * Query text inputs; the search step reads each one with getText().toString() and rejects
     * empty text for the main row and for any visible extra row.
     */
    private LimitEditText editTheme,editName,editAll,editAuthor,editUnit,editKey,editAb,editLy;
    /**
     * Field list adapters, created in the setXListener methods; setDefSelect marks which entry is
     * drawn as chosen and is kept in step with the pos_ index.
     */
    private TypeOrderAdapter typeThemeAdapter,typeNameAdapter,typeAllAdapter,typeAuthorAdapter,typeUnitAdapter,typeKeyAdapter,typeAbAdapter,typeLyAdapter;
    /**
     * Operator list adapters, created in initViews over the shared typeOrderList and attached to
     * their lists later in the setXListener methods.
     */
    private TypeOrderAdapter typeThemeOrderAdapter,typeNameOrderAdapter,typeAllOrderAdapter,typeAuthorOrderAdapter,typeUnitOrderAdapter,typeKeyOrderAdapter,typeAbOrderAdapter,typeLyOrderAdapter;

    /**
     * Zero-based indexes into each row's own label/code array pair. They start at 0, the row's own
     * field, which matches the setDefSelect(0) calls. Example: picking the third entry of the
     * author list sets pos_au=2, and the search step sends AUTHOR_CODES[2].
     */
    private int pos_theme=0,pos_ti=0,pos_all=0,pos_au=0,pos_unit=0,pos_key=0,pos_ab=0,pos_ly=0;
    /**
     * One-based operator numbers, stored as the clicked position + 1 and sent as strings. The
     * start value 1 selects OPERATORS[0] and sends "1" until the user picks something else.
     */
    private int pos_theme1=1,pos_ti1=1,pos_all1=1,pos_au1=1,pos_unit1=1,pos_key1=1,pos_ab1=1,pos_ly1=1;

    /**
     * Counts how many extra rows add has revealed, from 0 to 6. Example: starting at 0, six adds
     * reveal llTheme, llAll, llAuthor, llUnit, llKey and llAb and leave it at 6. A seventh add
     * reveals llLy but keeps 6, so cut has to test llLy's visibility to tell the two states apart.
     */
    private int flag_click = 0;//判断添加布局时候已添加的布局
    /**
     * Operator numbers as strings ("1" to "3"), one per row taking part in the search, in the same
     * order as nameList; passed to the result screen under "extendTypeList".
     */
    private ArrayList<String> extendTypeList = new ArrayList<>();
    /**
     * Operator labels from OPERATORS, kept index-aligned with extendTypeList.
     */
    private ArrayList<String> extendTypeChieseList = new ArrayList<>();

    /**
     * Field codes, one per row taking part in the search; index 0 always comes from the main row.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    /**
     * Field labels matching nameList entry for entry, taken from the same array index as the code.
     */
    private ArrayList<String> nameChineseList = new ArrayList<>();
    /**
     * Query texts aligned with nameList; an entry is added only after its text has passed the
     * emptiness check.
     */
    private ArrayList<String> valueList = new ArrayList<>();
    private HttpParams params = new HttpParams();// post请求的集合
    private HttpHeaders headers = new HttpHeaders();

    /**
     * The operator choices shown by every operator picker. Their position + 1 is the number sent
     * in extendTypeList, so reordering these changes the numbers sent for each label.
     */
    private static final String[] OPERATORS =
            {"并且", "或者", "不含"};

    /**
     * Field labels for the main row. Each row owns a label array and a code array of the same
     * length that stay index-aligned. Each starts with the row's own field, followed by the rest
     * in the order used here.
     */
    private static final String[] THEME_LABELS =
            {"主题", "篇名", "全文", "作者", "单位", "摘要", "来源", "关键词"};
    /**
     * Codes for the main row; THEME_CODES[i] is sent when the main row's picker is at index i,
     * e.g. index 0 sends SU.
     */
    private static final String[] THEME_CODES =
            {"SU", "TI", "FT", "AU", "AF", "AB", "LY", "KY"};

    /**
     * Labels for the name row, which llTheme shows or hides; index 0 is that row's default.
     */
    private static final String[] TITLE_LABELS =
            {"篇名", "主题", "全文", "作者", "单位", "摘要", "来源", "关键词"};
    /**
     * Codes for the name row, aligned with TITLE_LABELS; e.g. index 1 sends SU.
     */
    private static final String[] TITLE_CODES =
            {"TI", "SU", "FT", "AU", "AF", "AB", "LY", "KY"};

    /**
     * Labels for the row inside llAll; index 0 is its default.
     */
    private static final String[] FULLTEXT_LABELS =
            {"全文", "主题", "篇名", "作者", "单位", "摘要", "来源", "关键词"};
    /**
     * Codes aligned with FULLTEXT_LABELS; e.g. index 3 sends AU.
     */
    private static final String[] FULLTEXT_CODES =
            {"FT", "SU", "TI", "AU", "AF", "AB", "LY", "KY"};

    /**
     * Labels for the row inside llAuthor.
     */
    private static final String[] AUTHOR_LABELS =
            {"作者", "主题", "篇名", "全文", "单位", "摘要", "来源", "关键词"};
    /**
     * Codes aligned with AUTHOR_LABELS; index 0 sends AU.
     */
    private static final String[] AUTHOR_CODES =
            {"AU", "SU", "TI", "FT", "AF", "AB", "LY", "KY"};

    /**
     * Labels for the row inside llUnit.
     */
    private static final String[] UNIT_LABELS =
            {"单位", "主题", "篇名", "全文", "作者", "摘要", "来源","关键词"};
    /**
     * Codes aligned with UNIT_LABELS; index 0 sends AF.
     */
    private static final String[] UNIT_CODES =
            {"AF", "SU", "TI", "FT", "AU", "AB", "LY", "KY"};

    /**
     * Labels for the row inside llAb.
     */
    private static final String[] ABSTRACT_LABELS =
            {"摘要", "主题", "篇名", "全文", "作者", "单位", "来源","关键词"};
    /**
     * Codes aligned with ABSTRACT_LABELS; index 0 sends AB.
     */
    private static final String[] ABSTRACT_CODES =
            {"AB", "SU", "TI", "FT", "AU", "AF", "LY", "KY"};

    /**
     * Labels for the row inside llLy.
     */
    private static final String[] SOURCE_LABELS =
            {"来源", "主题", "篇名", "全文", "作者", "单位", "摘要","关键词"};
    /**
     * Codes aligned with SOURCE_LABELS; index 0 sends LY.
     */
    private static final String[] SOURCE_CODES =
            {"LY", "SU", "TI", "FT", "AU", "AF", "AB", "KY"};

    /**
     * Labels for the row inside llKey; every label set in this class has eight entries.
     */
    private static final String[] KEYWORD_LABELS =
            {"关键词", "主题", "篇名", "全文", "作者", "单位", "摘要", "来源"};
    /**
     * Codes aligned with KEYWORD_LABELS; index 0 sends KY and index 7 sends LY.
     */
    private static final String[] KEYWORD_CODES =
            {"KY", "SU", "TI", "FT", "AU", "AF", "AB", "LY"};

    /**
     * One list backs all eight operator adapters, so any change to it shows in every operator
     * picker at once.
     */
    private List<String> typeOrderList = new ArrayList<>();
    /**
     * Per-row label lists copied from the LABELS arrays. Item clicks read labels from these lists
     * by position, so they must keep the array order for pos_ indexes to match the CODES arrays.
     */
    private List<String> typeThemeList = new ArrayList<>();
    private List<String> typeNameList = new ArrayList<>();
    private List<String> typeAllList = new ArrayList<>();
    private List<String> typeAuthorList = new ArrayList<>();
    private List<String> typeUnitList = new ArrayList<>();
    private List<String> typeKeyList = new ArrayList<>();
    private List<String> typeAbList = new ArrayList<>();
    private List<String> typeLyList = new ArrayList<>();

    /**
     * Only installs the layout. The findViewById lookups in initView depend on this layout already
     * being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_high_level);
    }

    /**
     * Looks up the views, hides the action bar and builds the operator list and its eight
     * adapters. setListener attaches those adapters and calls setDefSelect on them, so this method
     * has to run before setListener.
     */
    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(false);

        // Clearing first keeps the list at three entries if this method runs again on the same
        // instance.
        typeOrderList.clear();
        for(int i=0;i<OPERATORS.length;i++){
            typeOrderList.add(OPERATORS[i]);
        }

        // All eight adapters wrap the same typeOrderList, so the entries are shared while each
        // adapter keeps its own highlighted selection.
        typeThemeOrderAdapter = new TypeOrderAdapter(this,typeOrderList);
        typeNameOrderAdapter = new TypeOrderAdapter(this,typeOrderList);
        typeAllOrderAdapter = new TypeOrderAdapter(this,typeOrderList);
        typeUnitOrderAdapter = new TypeOrderAdapter(this,typeOrderList);
        typeKeyOrderAdapter = new TypeOrderAdapter(this,typeOrderList);
        typeAbOrderAdapter = new TypeOrderAdapter(this,typeOrderList);
        typeLyOrderAdapter = new TypeOrderAdapter(this,typeOrderList);
        typeAuthorOrderAdapter = new TypeOrderAdapter(this,typeOrderList);

    }

    /**
     * Resolves every view field from activity_search_high_level. Each row is a field TextView, a
     * LimitEditText and an operator TextView, plus a dropdown container and ListView for each
     * picker.
     */
    private void initView() {
        lay_high_search =(RelativeLayout)findViewById(R.id.lay_high_search);
        rl_high_search =(RelativeLayout)findViewById(R.id.rl_high_search);
        rl_head =(RelativeLayout)findViewById(R.id.rl_head);
        back =(RelativeLayout)findViewById(R.id.back);

        img_sear_add = (ImageView)findViewById(R.id.img_sear_add);
        img_sear_cut = (ImageView)findViewById(R.id.img_sear_cut);

        linearTheme =(LinearLayout)findViewById(R.id.linear_theme);
        txtTheme =(TextView)findViewById(R.id.txt_theme);
        editTheme =(LimitEditText) findViewById(R.id.edit_theme);
        txtThemeOrder =(TextView)findViewById(R.id.txt_theme_order);
        // llTheme is resolved next to the name row's views, and in the search step its visibility
        // gates editName.
        llTheme =(LinearLayout)findViewById(R.id.ll_theme);
        txtName =(TextView)findViewById(R.id.txt_name);
        editName =(LimitEditText)findViewById(R.id.edit_name);
        txtNameOrder =(TextView)findViewById(R.id.txt_name_order);
        llAll =(LinearLayout)findViewById(R.id.ll_all);
        txtAll =(TextView)findViewById(R.id.txt_all);
        editAll =(LimitEditText)findViewById(R.id.edit_all);
        txtAllOrder =(TextView)findViewById(R.id.txt_all_order);
        llAuthor =(LinearLayout)findViewById(R.id.ll_author);
        txtAuthor =(TextView)findViewById(R.id.txt_author);
        editAuthor =(LimitEditText)findViewById(R.id.edit_author);
        txtAuthorOrder =(TextView)findViewById(R.id.txt_author_order);
        llUnit =(LinearLayout)findViewById(R.id.ll_unit);
        txtUnit =(TextView)findViewById(R.id.txt_unit);
        editUnit =(LimitEditText)findViewById(R.id.edit_unit);
        txtUnitOrder =(TextView)findViewById(R.id.txt_unit_order);
        llKey =(LinearLayout)findViewById(R.id.ll_key);
        txtKey =(TextView)findViewById(R.id.txt_key);
        editKey =(LimitEditText)findViewById(R.id.edit_key);
        txtKeyOrder =(TextView)findViewById(R.id.txt_key_order);
        llAb =(LinearLayout)findViewById(R.id.ll_ab);
        txtAb =(TextView)findViewById(R.id.txt_ab);
        editAb =(LimitEditText)findViewById(R.id.edit_ab);
        txtAbOrder =(TextView)findViewById(R.id.txt_ab_order);
        llLy =(LinearLayout)findViewById(R.id.ll_ly);
        txtLy =(TextView)findViewById(R.id.txt_ly);
        editLy =(LimitEditText)findViewById(R.id.edit_ly);
        txtLyOrder =(TextView)findViewById(R.id.txt_ly_order);

        // Each row's two dropdowns are resolved as pairs: a container whose visibility is toggled
        // and the ListView inside it.
        layoutTheme =(LinearLayout)findViewById(R.id.layout_theme);
        listViewTheme =(ListView) findViewById(R.id.list_view_theme);
        layoutThemeOrder =(LinearLayout)findViewById(R.id.layout_theme_order);
        listViewThemeOrder =(ListView) findViewById(R.id.list_view_theme_order);

        layoutName =(LinearLayout)findViewById(R.id.layout_name);
        listViewName =(ListView) findViewById(R.id.list_view_name);
        layoutNameOrder =(LinearLayout)findViewById(R.id.layout_name_order);
        listViewNameOrder =(ListView) findViewById(R.id.list_view_name_order);

        layoutAll =(LinearLayout)findViewById(R.id.layout_all);
        listViewAll =(ListView) findViewById(R.id.list_view_all);
        layoutAllOrder =(LinearLayout)findViewById(R.id.layout_all_order);
        listViewAllOrder =(ListView) findViewById(R.id.list_view_all_order);

        layoutAuthor =(LinearLayout)findViewById(R.id.layout_author);
        listViewAuthor =(ListView) findViewById(R.id.list_view_author);
        layoutAuthorOrder =(LinearLayout)findViewById(R.id.layout_author_order);
        listViewAuthorOrder =(ListView) findViewById(R.id.list_view_author_order);

        layoutUnit =(LinearLayout)findViewById(R.id.layout_unit);
        listViewUnit =(ListView) findViewById(R.id.list_view_unit);
        layoutUnitOrder =(LinearLayout)findViewById(R.id.layout_unit_order);
        listViewUnitOrder =(ListView) findViewById(R.id.list_view_unit_order);

        layoutKey =(LinearLayout)findViewById(R.id.layout_key);
        listViewKey =(ListView) findViewById(R.id.list_view_key);
        layoutKeyOrder =(LinearLayout)findViewById(R.id.layout_key_order);
        listViewKeyOrder =(ListView) findViewById(R.id.list_view_key_order);

        layoutAb =(LinearLayout)findViewById(R.id.layout_ab);
        listViewAb =(ListView) findViewById(R.id.list_view_ab);
        layoutAbOrder =(LinearLayout)findViewById(R.id.layout_ab_order);
        listViewAbOrder =(ListView) findViewById(R.id.list_view_ab_order);

        layoutLy =(LinearLayout)findViewById(R.id.layout_ly);
        listViewLy =(ListView) findViewById(R.id.list_view_ly);
        layoutLyOrder =(LinearLayout)findViewById(R.id.layout_ly_order);
        listViewLyOrder =(ListView) findViewById(R.id.list_view_ly_order);

    }

    /**
     * Left empty; the screen needs no content loading beyond initViews and setListener.
     */
    @Override
    protected void initContent() {

    }

    /**
     * Routes every tap to onClick through this activity and then fills each row's pickers. The
     * setXListener calls use the operator adapters created in initViews.
     */
    @Override
    protected void setListener() {
        // Passing this makes onClick's switch on the view id handle each tap.
        back.setOnClickListener(this);
        rl_high_search.setOnClickListener(this);

        img_sear_add.setOnClickListener(this);
        img_sear_cut.setOnClickListener(this);

        txtTheme.setOnClickListener(this);
        txtThemeOrder.setOnClickListener(this);
        txtNameOrder.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtAll.setOnClickListener(this);
        txtAllOrder.setOnClickListener(this);
        txtAuthor.setOnClickListener(this);
        txtAuthorOrder.setOnClickListener(this);
        txtUnit.setOnClickListener(this);
        txtUnitOrder.setOnClickListener(this);
        txtKey.setOnClickListener(this);
        txtKeyOrder.setOnClickListener(this);
        txtAb.setOnClickListener(this);
        txtAbOrder.setOnClickListener(this);
        txtLy.setOnClickListener(this);
        txtLyOrder.setOnClickListener(this);

        // Tapping the page background closes an open dropdown and hides the keyboard; see the
        // lay_high_search case.
        lay_high_search.setOnClickListener(this);

        // Each call fills one row's field list from its LABELS array and wires both of the row's
        // pickers; the order of these calls does not matter.
        setThemeListener();
        setNameListener();
        setAllListener();
        setAuthorListener();
        setUnitListener();
        setKeyListener();
        setAbListener();
        setLyListener();
    }

    /**
     * Wires the llLy row's pickers. A field click stores a zero-based index in pos_ly, and an
     * operator click stores a one-based number in pos_ly1; the search step reads both.
     */
    private void setLyListener() {
        // Clearing before copying keeps typeLyList exactly eight entries long, aligned with
        // SOURCE_LABELS and SOURCE_CODES.
        typeLyList.clear();
        for (int i = 0; i < SOURCE_LABELS.length; i++) {
            typeLyList.add(SOURCE_LABELS[i]);
        }
        typeLyAdapter = new TypeOrderAdapter(this,typeLyList);
        listViewLy.setAdapter(typeLyAdapter);
        // Highlights entry 0 to match the initial pos_ly of 0.
        typeLyAdapter.setDefSelect(0);
        listViewLy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the highlight, index, label text and dropdown in one step, so the shown
                // label and the code sent later always come from the same position.
                typeLyAdapter.setDefSelect(position);
                pos_ly=position;
                txtLy.setText(typeLyList.get(position));
                layoutLy.setVisibility(View.GONE);
            }
        });

        // Attaches the adapter created in initViews; setDefSelect(0) matches the initial pos_ly1
        // of 1.
        listViewLyOrder.setAdapter(typeLyOrderAdapter);
        typeLyOrderAdapter.setDefSelect(0);
        listViewLyOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeLyOrderAdapter.setDefSelect(position);
                // Position 0 is stored as 1, position 2 as 3; the search step subtracts 1 again to
                // index OPERATORS.
                pos_ly1=position+1;
                // The operator label comes from the shared typeOrderList, which holds OPERATORS in
                // the same order.
                txtLyOrder.setText(typeOrderList.get(position));
                layoutLyOrder.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Wires the llAb row the same way, using ABSTRACT_LABELS with pos_ab for the field and pos_ab1
     * for the operator.
     */
    private void setAbListener() {
        typeAbList.clear();
        for (int i = 0; i < ABSTRACT_LABELS.length; i++) {
            typeAbList.add(ABSTRACT_LABELS[i]);
        }
        // A new adapter over typeAbList; its entry order matches ABSTRACT_CODES, which the search
        // step indexes with pos_ab.
        typeAbAdapter = new TypeOrderAdapter(this,typeAbList);
        listViewAb.setAdapter(typeAbAdapter);
        typeAbAdapter.setDefSelect(0);
        listViewAb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAbAdapter.setDefSelect(position);
                pos_ab=position;
                txtAb.setText(typeAbList.get(position));
                layoutAb.setVisibility(View.GONE);
            }
        });

        // Operator picker for this row; pos_ab1 ends up as position + 1, e.g. the last of the
        // three operators gives 3.
        listViewAbOrder.setAdapter(typeAbOrderAdapter);
        typeAbOrderAdapter.setDefSelect(0);
        listViewAbOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAbOrderAdapter.setDefSelect(position);
                pos_ab1=position+1;
                txtAbOrder.setText(typeOrderList.get(position));
                layoutAbOrder.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Wires the llKey row with KEYWORD_LABELS, storing the field index in pos_key and the operator
     * number in pos_key1.
     */
    private void setKeyListener() {
        typeKeyList.clear();
        for (int i = 0; i < KEYWORD_LABELS.length; i++) {
            typeKeyList.add(KEYWORD_LABELS[i]);
        }
        // The field list shows KEYWORD_LABELS order, so a click at position 1 sends
        // KEYWORD_CODES[1], which is SU.
        typeKeyAdapter = new TypeOrderAdapter(this,typeKeyList);
        listViewKey.setAdapter(typeKeyAdapter);
        typeKeyAdapter.setDefSelect(0);
        listViewKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeKeyAdapter.setDefSelect(position);
                pos_key=position;
                txtKey.setText(typeKeyList.get(position));
                layoutKey.setVisibility(View.GONE);
            }
        });

        // Operator picker for the llKey row, reading the shared operator list.
        listViewKeyOrder.setAdapter(typeKeyOrderAdapter);
        typeKeyOrderAdapter.setDefSelect(0);
        listViewKeyOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeKeyOrderAdapter.setDefSelect(position);
                pos_key1=position+1;
                txtKeyOrder.setText(typeOrderList.get(position));
                layoutKeyOrder.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Wires the llUnit row with UNIT_LABELS, storing pos_unit and pos_unit1.
     */
    private void setUnitListener() {
        typeUnitList.clear();
        for (int i = 0; i < UNIT_LABELS.length; i++) {
            typeUnitList.add(UNIT_LABELS[i]);
        }
        // Entry order matches UNIT_CODES, so index 0 keeps AF as this row's default code.
        typeUnitAdapter = new TypeOrderAdapter(this,typeUnitList);
        listViewUnit.setAdapter(typeUnitAdapter);
        typeUnitAdapter.setDefSelect(0);
        listViewUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeUnitAdapter.setDefSelect(position);
                pos_unit=position;
                txtUnit.setText(typeUnitList.get(position));
                layoutUnit.setVisibility(View.GONE);
            }
        });

        // Operator picker for the llUnit row; the value stored is again position + 1.
        listViewUnitOrder.setAdapter(typeUnitOrderAdapter);
        typeUnitOrderAdapter.setDefSelect(0);
        listViewUnitOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeUnitOrderAdapter.setDefSelect(position);
                pos_unit1=position+1;
                txtUnitOrder.setText(typeOrderList.get(position));
                layoutUnitOrder.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Wires the llAuthor row with AUTHOR_LABELS, storing pos_au and pos_au1.
     */
    private void setAuthorListener() {
        typeAuthorList.clear();
        for (int i = 0; i < AUTHOR_LABELS.length; i++) {
            typeAuthorList.add(AUTHOR_LABELS[i]);
        }
        // Entry order matches AUTHOR_CODES; picking position 4 shows UNIT_LABELS' first label in
        // this row and sends AF.
        typeAuthorAdapter = new TypeOrderAdapter(this,typeAuthorList);
        listViewAuthor.setAdapter(typeAuthorAdapter);
        typeAuthorAdapter.setDefSelect(0);
        listViewAuthor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAuthorAdapter.setDefSelect(position);
                pos_au=position;
                txtAuthor.setText(typeAuthorList.get(position));
                layoutAuthor.setVisibility(View.GONE);
            }
        });

        // Operator picker for the llAuthor row, backed by the shared typeOrderList.
        listViewAuthorOrder.setAdapter(typeAuthorOrderAdapter);
        typeAuthorOrderAdapter.setDefSelect(0);
        listViewAuthorOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAuthorOrderAdapter.setDefSelect(position);
                pos_au1=position+1;
                txtAuthorOrder.setText(typeOrderList.get(position));
                layoutAuthorOrder.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Wires the llAll row with FULLTEXT_LABELS, storing pos_all and pos_all1.
     */
    private void setAllListener() {
        typeAllList.clear();
        for (int i = 0; i < FULLTEXT_LABELS.length; i++) {
            typeAllList.add(FULLTEXT_LABELS[i]);
        }
        // Entry order matches FULLTEXT_CODES, so the default index 0 sends FT.
        typeAllAdapter = new TypeOrderAdapter(this,typeAllList);
        listViewAll.setAdapter(typeAllAdapter);
        typeAllAdapter.setDefSelect(0);
        listViewAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAllAdapter.setDefSelect(position);
                pos_all=position;
                txtAll.setText(typeAllList.get(position));
                layoutAll.setVisibility(View.GONE);
            }
        });

        // Operator picker for the llAll row.
        listViewAllOrder.setAdapter(typeAllOrderAdapter);
        typeAllOrderAdapter.setDefSelect(0);
        listViewAllOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeAllOrderAdapter.setDefSelect(position);
                pos_all1=position+1;
                txtAllOrder.setText(typeOrderList.get(position));
                layoutAllOrder.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Wires the name row inside llTheme with TITLE_LABELS, storing pos_ti and pos_ti1.
     */
    private void setNameListener() {
        typeNameList.clear();
        for (int i = 0; i < TITLE_LABELS.length; i++) {
            typeNameList.add(TITLE_LABELS[i]);
        }
        // Entry order matches TITLE_CODES, so the default index 0 sends TI.
        typeNameAdapter = new TypeOrderAdapter(this,typeNameList);
        listViewName.setAdapter(typeNameAdapter);
        typeNameAdapter.setDefSelect(0);
        listViewName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeNameAdapter.setDefSelect(position);
                pos_ti=position;
                txtName.setText(typeNameList.get(position));
                layoutName.setVisibility(View.GONE);
            }
        });

        // Operator picker for the name row.
        listViewNameOrder.setAdapter(typeNameOrderAdapter);
        typeNameOrderAdapter.setDefSelect(0);
        listViewNameOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeNameOrderAdapter.setDefSelect(position);
                pos_ti1=position+1;
                txtNameOrder.setText(typeOrderList.get(position));
                layoutNameOrder.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the main row, which is always searched, with THEME_LABELS, storing pos_theme and
     * pos_theme1 for entry 0 of every list the search step builds.
     */
    private void setThemeListener() {
        typeThemeList.clear();
        for (int i = 0; i < THEME_LABELS.length; i++) {
            typeThemeList.add(THEME_LABELS[i]);
        }
        // Entry order matches THEME_CODES, so the default index 0 sends SU.
        typeThemeAdapter = new TypeOrderAdapter(this,typeThemeList);
        listViewTheme.setAdapter(typeThemeAdapter);
        typeThemeAdapter.setDefSelect(0);
        listViewTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeThemeAdapter.setDefSelect(position);
                pos_theme=position;
                txtTheme.setText(typeThemeList.get(position));
                layoutTheme.setVisibility(View.GONE);
            }
        });

        // Operator picker for the main row; its number still goes into extendTypeList even though
        // this row comes first.
        listViewThemeOrder.setAdapter(typeThemeOrderAdapter);
        typeThemeOrderAdapter.setDefSelect(0);
        listViewThemeOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeThemeOrderAdapter.setDefSelect(position);
                pos_theme1=position+1;
                txtThemeOrder.setText(typeOrderList.get(position));
                layoutThemeOrder.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Dispatches taps by view id. Every picker toggle first closes any other open dropdown with
     * its matching helper. Add, cut, back, search and background taps close any open dropdown with
     * setLayoutVisible.
     */
    @Override
    public void onClick(View v) {
        // Runs the ActionBarActivity tap handling before this class's own switch.
        super.onClick(v);
        switch(v.getId()){
            // Closes an open dropdown, then leaves the screen without searching.
            case R.id.back:
                setLayoutVisible();
                finish();
                break;
            // Reveals the next extra row in the fixed order llTheme, llAll, llAuthor, llUnit,
            // llKey, llAb, llLy and advances flag_click. Example: with flag_click at 2, a tap
            // shows llAuthor and sets 3.
            case R.id.img_sear_add:
                setLayoutVisible();
                switch(flag_click){
                    case 0:
                        llTheme.setVisibility(View.VISIBLE);
                        flag_click=1;
                        break;
                    case 1:
                        llAll.setVisibility(View.VISIBLE);
                        flag_click=2;
                        break;
                    case 2:
                        llAuthor.setVisibility(View.VISIBLE);
                        flag_click=3;
                        break;
                    case 3:
                        llUnit.setVisibility(View.VISIBLE);
                        flag_click=4;
                        break;
                    case 4:
                        llKey.setVisibility(View.VISIBLE);
                        flag_click=5;
                        break;
                    case 5:
                        llAb.setVisibility(View.VISIBLE);
                        flag_click=6;
                        break;
                    // The last row does not advance the counter, so flag_click stays 6 both before
                    // and after llLy is shown, and further taps only set llLy visible again.
                    case 6:
                        llLy.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            // Hides the most recently revealed row and steps flag_click back by one; the rows go
            // away in the reverse of the order add uses.
            case R.id.img_sear_cut:
                setLayoutVisible();
                switch(flag_click){
                    // At 0 the counter stays 0 and llTheme is set GONE again, so extra taps change
                    // nothing.
                    case 0:
                        llTheme.setVisibility(View.GONE);
                        break;
                    case 1:
                        llTheme.setVisibility(View.GONE);
                        flag_click=0;
                        break;
                    case 2:
                        llAll.setVisibility(View.GONE);
                        flag_click=1;
                        break;
                    case 3:
                        llAuthor.setVisibility(View.GONE);
                        flag_click=2;
                        break;
                    case 4:
                        llUnit.setVisibility(View.GONE);
                        flag_click=3;
                        break;
                    case 5:
                        llKey.setVisibility(View.GONE);
                        flag_click=4;
                        break;
                    // Since add leaves flag_click at 6 with or without llLy, the visibility check
                    // decides which row to hide. Example: with llLy shown, the first cut hides
                    // llLy and keeps 6; the next cut hides llAb and sets 5.
                    case 6:
                        if(llLy.getVisibility()==View.VISIBLE){
                            llLy.setVisibility(View.GONE);
                        }else{
                            llAb.setVisibility(View.GONE);
                            flag_click=5;
                        }
                        break;
                }
                break;
            // Close whichever other dropdown is open, then toggle this row's field dropdown. The
            // helper skips layoutTheme itself, so the check below still sees its current state and
            // a second tap closes it.
            case R.id.txt_theme:
                setThemeLayoutVisible();
                if(layoutTheme.getVisibility()==View.GONE){
                    layoutTheme.setVisibility(View.VISIBLE);
                }else{
                    layoutTheme.setVisibility(View.GONE);
                }
                break;
            // Same pattern for the main row's operator dropdown; setThemeOrderLayoutVisible leaves
            // layoutThemeOrder alone so the toggle can work on it.
            case R.id.txt_theme_order:
                setThemeOrderLayoutVisible();
                if(layoutThemeOrder.getVisibility()==View.GONE){
                    layoutThemeOrder.setVisibility(View.VISIBLE);
                }else{
                    layoutThemeOrder.setVisibility(View.GONE);
                }
                break;
            // Toggle for the name row's operator dropdown after closing any other open dropdown.
            case R.id.txt_name_order:
                setNameOrderLayoutVisible();
                if(layoutNameOrder.getVisibility()==View.GONE){
                    layoutNameOrder.setVisibility(View.VISIBLE);
                }else{
                    layoutNameOrder.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llAll row's field dropdown.
            case R.id.txt_all:
                setAllLayoutVisible();
                if(layoutAll.getVisibility()==View.GONE){
                    layoutAll.setVisibility(View.VISIBLE);
                }else{
                    layoutAll.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llAll row's operator dropdown.
            case R.id.txt_all_order:
                setAllOrderLayoutVisible();
                if(layoutAllOrder.getVisibility()==View.GONE){
                    layoutAllOrder.setVisibility(View.VISIBLE);
                }else{
                    layoutAllOrder.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llAuthor row's field dropdown.
            case R.id.txt_author:
                setAuthorLayoutVisible();
                if(layoutAuthor.getVisibility()==View.GONE){
                    layoutAuthor.setVisibility(View.VISIBLE);
                }else{
                    layoutAuthor.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llAuthor row's operator dropdown.
            case R.id.txt_author_order:
                setAuthorOrderLayoutVisible();
                if(layoutAuthorOrder.getVisibility()==View.GONE){
                    layoutAuthorOrder.setVisibility(View.VISIBLE);
                }else{
                    layoutAuthorOrder.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llUnit row's field dropdown.
            case R.id.txt_unit:
                setUnitLayoutVisible();
                if(layoutUnit.getVisibility()==View.GONE){
                    layoutUnit.setVisibility(View.VISIBLE);
                }else{
                    layoutUnit.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llUnit row's operator dropdown.
            case R.id.txt_unit_order:
                setUnitOrderLayoutVisible();
                if(layoutUnitOrder.getVisibility()==View.GONE){
                    layoutUnitOrder.setVisibility(View.VISIBLE);
                }else{
                    layoutUnitOrder.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llKey row's field dropdown.
            case R.id.txt_key:
                setKeyLayoutVisible();
                if(layoutKey.getVisibility()==View.GONE){
                    layoutKey.setVisibility(View.VISIBLE);
                }else{
                    layoutKey.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llKey row's operator dropdown.
            case R.id.txt_key_order:
                setKeyOrderLayoutVisible();
                if(layoutKeyOrder.getVisibility()==View.GONE){
                    layoutKeyOrder.setVisibility(View.VISIBLE);
                }else{
                    layoutKeyOrder.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llAb row's field dropdown.
            case R.id.txt_ab:
                setAbLayoutVisible();
                if(layoutAb.getVisibility()==View.GONE){
                    layoutAb.setVisibility(View.VISIBLE);
                }else{
                    layoutAb.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llAb row's operator dropdown.
            case R.id.txt_ab_order:
                setAbOrderLayoutVisible();
                if(layoutAbOrder.getVisibility()==View.GONE){
                    layoutAbOrder.setVisibility(View.VISIBLE);
                }else{
                    layoutAbOrder.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llLy row's field dropdown.
            case R.id.txt_ly:
                setLyLayoutVisible();
                if(layoutLy.getVisibility()==View.GONE){
                    layoutLy.setVisibility(View.VISIBLE);
                }else{
                    layoutLy.setVisibility(View.GONE);
                }
                break;
            // Toggle for the llLy row's operator dropdown.
            case R.id.txt_ly_order:
                setLyOrderLayoutVisible();
                if(layoutLyOrder.getVisibility()==View.GONE){
                    layoutLyOrder.setVisibility(View.VISIBLE);
                }else{
                    layoutLyOrder.setVisibility(View.GONE);
                }
                break;
            // Toggle for the name row's field dropdown.
            case R.id.txt_name:
                setNameLayoutVisible();
                if(layoutName.getVisibility()==View.GONE){
                    layoutName.setVisibility(View.VISIBLE);
                }else{
                    layoutName.setVisibility(View.GONE);
                }
                break;
            // Validates the rows and builds five index-aligned lists: codes, labels, operator
            // numbers, operator labels and texts. It then opens the result screen. Any row with
            // empty text stops the search with a toast, and nothing is sent.
            case R.id.rl_high_search:
                setLayoutVisible();
                // The main row's text is required in both branches; only the toast text differs,
                // depending on whether any extra row is visible.
                if(llTheme.getVisibility()==View.GONE&&llAll.getVisibility()==View.GONE&&
                        llAuthor.getVisibility()==View.GONE&&llUnit.getVisibility()==View.GONE&&
                        llKey.getVisibility()==View.GONE&&llAb.getVisibility()==View.GONE&&llLy.getVisibility()==View.GONE){
                    if(TextUtils.isEmpty(editTheme.getText().toString())){
                        UIUtils.showToast("请输入搜索关键词");
                        return;
                    }
                }else{
                    if(TextUtils.isEmpty(editTheme.getText().toString())){
                        UIUtils.showToast("请完整填写检索内容或删除条件");
                        return;
                    }
                }

                // Each list is cleared before reuse and seeded with the main row's entry at index
                // 0. This also discards entries left by an earlier attempt that stopped at an
                // empty row.
                nameList.clear();
                nameList.add(THEME_CODES[pos_theme]);
                nameChineseList.clear();
                nameChineseList.add(THEME_LABELS[pos_theme]);
                extendTypeList.clear();
                // Example: with the default pos_theme1 of 1 this adds "1" and OPERATORS[0].
                extendTypeList.add(""+pos_theme1);
                extendTypeChieseList.clear();
                extendTypeChieseList.add(OPERATORS[pos_theme1-1]);
                valueList.clear();
                valueList.add(editTheme.getText().toString());

                // llTheme's visibility gates the name row. Its code, label and operator are
                // appended before its text is checked, so an empty editName returns with those
                // lists one entry longer than valueList; the next search clears them.
                if(llTheme.getVisibility()==View.VISIBLE){
                    nameList.add(TITLE_CODES[pos_ti]);
                    nameChineseList.add(TITLE_LABELS[pos_ti]);
                    extendTypeList.add(""+pos_ti1);
                    extendTypeChieseList.add(OPERATORS[pos_ti1-1]);
                    if(TextUtils.isEmpty(editName.getText().toString())){
                        UIUtils.showToast("请完整填写检索内容或删除条件");
                        return;
                    }
                    valueList.add(editName.getText().toString());
                }
                // Rows are read in the same fixed order add reveals them, so list positions follow
                // the on-screen order of the rows.
                if(llAll.getVisibility()==View.VISIBLE){
                    nameList.add(FULLTEXT_CODES[pos_all]);
                    nameChineseList.add(FULLTEXT_LABELS[pos_all]);
                    extendTypeList.add(""+pos_all1);
                    extendTypeChieseList.add(OPERATORS[pos_all1-1]);
                    if(TextUtils.isEmpty(editAll.getText().toString())){
                        UIUtils.showToast("请完整填写检索内容或删除条件");
                        return;
                    }
                    valueList.add(editAll.getText().toString());
                }
                // Example: author field at index 0 with operator position 2 appends AU, the
                // matching label, "3" and OPERATORS[2].
                if(llAuthor.getVisibility()==View.VISIBLE){
                    nameList.add(AUTHOR_CODES[pos_au]);
                    nameChineseList.add(AUTHOR_LABELS[pos_au]);
                    extendTypeList.add(""+pos_au1);
                    extendTypeChieseList.add(OPERATORS[pos_au1-1]);
                    if(TextUtils.isEmpty(editAuthor.getText().toString())){
                        UIUtils.showToast("请完整填写检索内容或删除条件");
                        return;
                    }
                    valueList.add(editAuthor.getText().toString());
                }
                // Same steps for the llUnit row, using UNIT_CODES and UNIT_LABELS.
                if(llUnit.getVisibility()==View.VISIBLE){
                    nameList.add(UNIT_CODES[pos_unit]);
                    nameChineseList.add(UNIT_LABELS[pos_unit]);
                    extendTypeList.add(""+pos_unit1);
                    extendTypeChieseList.add(OPERATORS[pos_unit1-1]);
                    if(TextUtils.isEmpty(editUnit.getText().toString())){
                        UIUtils.showToast("请完整填写检索内容或删除条件");
                        return;
                    }
                    valueList.add(editUnit.getText().toString());
                }
                // Same steps for the llKey row, using KEYWORD_CODES and KEYWORD_LABELS.
                if(llKey.getVisibility()==View.VISIBLE){
                    nameList.add(KEYWORD_CODES[pos_key]);
                    nameChineseList.add(KEYWORD_LABELS[pos_key]);
                    extendTypeList.add(""+pos_key1);
                    extendTypeChieseList.add(OPERATORS[pos_key1-1]);
                    if(TextUtils.isEmpty(editKey.getText().toString())){
                        UIUtils.showToast("请完整填写检索内容或删除条件");
                        return;
                    }
                    valueList.add(editKey.getText().toString());
                }
                // Same steps for the llAb row, using ABSTRACT_CODES and ABSTRACT_LABELS.
                if(llAb.getVisibility()==View.VISIBLE){
                    nameList.add(ABSTRACT_CODES[pos_ab]);
                    nameChineseList.add(ABSTRACT_LABELS[pos_ab]);
                    extendTypeList.add(""+pos_ab1);
                    extendTypeChieseList.add(OPERATORS[pos_ab1-1]);
                    if(TextUtils.isEmpty(editAb.getText().toString())){
                        UIUtils.showToast("请完整填写检索内容或删除条件");
                        return;
                    }
                    valueList.add(editAb.getText().toString());
                }
                // Same steps for the llLy row, using SOURCE_CODES and SOURCE_LABELS; after this
                // block every list holds one entry per row taking part.
                if(llLy.getVisibility()==View.VISIBLE){
                    nameList.add(SOURCE_CODES[pos_ly]);
                    nameChineseList.add(SOURCE_LABELS[pos_ly]);
                    extendTypeList.add(""+pos_ly1);
                    extendTypeChieseList.add(OPERATORS[pos_ly1-1]);
                    if(TextUtils.isEmpty(editLy.getText().toString())){
                        UIUtils.showToast("请完整填写检索内容或删除条件");
                        return;
                    }
                    valueList.add(editLy.getText().toString());
                }
                // Writes the three lists that define the query to the log at error level through
                // LogUtils.
                LogUtils.e("=======nameList>>>>>>>>>"+nameList);
                LogUtils.e("=======extendTypeList>>>>>>>>>"+extendTypeList);
                LogUtils.e("=======valueList>>>>>>>>>"+valueList);
                // The "jump" extra with value "high" marks this as an advanced search. The five
                // lists travel under their field names, and the main row's text goes as
                // "toolbartitle".
                Intent intent = new Intent();
                intent.setClass(SearchHighLevelActivity.this,SearchResultActivity.class);
                intent.putExtra("jump", "high");
                intent.putExtra("toolbartitle", editTheme.getText().toString());
                intent.putStringArrayListExtra("nameList", nameList);
                intent.putStringArrayListExtra("nameChineseList", nameChineseList);
                intent.putStringArrayListExtra("extendTypeList", extendTypeList);
                intent.putStringArrayListExtra("extendTypeChieseList", extendTypeChieseList);
                intent.putStringArrayListExtra("valueList", valueList);
                startActivity(intent);
                break;
            // Tapping outside the rows closes an open dropdown and hides the soft keyboard.
            case R.id.lay_high_search:
                setLayoutVisible();
                closeKeyboard();
                break;
        }
    }

    /**
     * 强制隐藏输入法键盘
     */
    private void closeKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, so the guard skips
        // hiding the keyboard in that case. Otherwise the keyboard is hidden from the decor view's
        // window token with no extra flags.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    /**
     * No messages are handled on this screen.
     */
    @Override
    protected void parseMsg(Message msg) {

    }

    /**
     * Closes only the first open dropdown in a fixed order, because the else-if chain stops at the
     * first match. The toggles in onClick open one dropdown at a time, so one close is enough
     * while that holds.
     */
    public void setLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutLy, so opening the llLy field list closes any other open dropdown
     * without touching the one being toggled.
     */
    public void setLyLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutLyOrder, used before toggling the llLy operator list.
     */
    public void setLyOrderLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutAb, used before toggling the llAb field list.
     */
    public void setAbLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutAbOrder, used before toggling the llAb operator list.
     */
    public void setAbOrderLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutKey, used before toggling the llKey field list.
     */
    public void setKeyLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutKeyOrder, used before toggling the llKey operator list.
     */
    public void setKeyOrderLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutUnit, used before toggling the llUnit field list.
     */
    public void setUnitLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutUnitOrder, used before toggling the llUnit operator list.
     */
    public void setUnitOrderLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutAuthor, used before toggling the llAuthor field list.
     */
    public void setAuthorLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutAuthorOrder, used before toggling the llAuthor operator list.
     */
    public void setAuthorOrderLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutAll, used before toggling the llAll field list.
     */
    public void setAllLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutAllOrder, used before toggling the llAll operator list.
     */
    public void setAllOrderLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutName, used before toggling the name row's field list.
     */
    public void setNameLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutNameOrder, used before toggling the name row's operator list.
     */
    public void setNameOrderLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutTheme, used before toggling the main row's field list.
     */
    public void setThemeLayoutVisible(){
        if(layoutThemeOrder.getVisibility()==View.VISIBLE){
            layoutThemeOrder.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Same chain minus layoutThemeOrder, used before toggling the main row's operator list.
     */
    public void setThemeOrderLayoutVisible(){
        if(layoutTheme.getVisibility()==View.VISIBLE){
            layoutTheme.setVisibility(View.GONE);
        }else if(layoutName.getVisibility()==View.VISIBLE){
            layoutName.setVisibility(View.GONE);
        }else if(layoutNameOrder.getVisibility()==View.VISIBLE){
            layoutNameOrder.setVisibility(View.GONE);
        }else if(layoutAll.getVisibility()==View.VISIBLE){
            layoutAll.setVisibility(View.GONE);
        }else if(layoutAllOrder.getVisibility()==View.VISIBLE){
            layoutAllOrder.setVisibility(View.GONE);
        }else if(layoutAuthor.getVisibility()==View.VISIBLE){
            layoutAuthor.setVisibility(View.GONE);
        }else if(layoutAuthorOrder.getVisibility()==View.VISIBLE){
            layoutAuthorOrder.setVisibility(View.GONE);
        }else if(layoutUnit.getVisibility()==View.VISIBLE){
            layoutUnit.setVisibility(View.GONE);
        }else if(layoutUnitOrder.getVisibility()==View.VISIBLE){
            layoutUnitOrder.setVisibility(View.GONE);
        }else if(layoutKey.getVisibility()==View.VISIBLE){
            layoutKey.setVisibility(View.GONE);
        }else if(layoutKeyOrder.getVisibility()==View.VISIBLE){
            layoutKeyOrder.setVisibility(View.GONE);
        }else if(layoutAb.getVisibility()==View.VISIBLE){
            layoutAb.setVisibility(View.GONE);
        }else if(layoutAbOrder.getVisibility()==View.VISIBLE){
            layoutAbOrder.setVisibility(View.GONE);
        }else if(layoutLy.getVisibility()==View.VISIBLE){
            layoutLy.setVisibility(View.GONE);
        }else if(layoutLyOrder.getVisibility()==View.VISIBLE){
            layoutLyOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the current year from a fresh Calendar in the default time zone.
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
    /**
     * Joins year, month and day with hyphens and no zero padding; for the fifth of March in year
     * 2000 the result is "2000-3-5". Each part reads its own Calendar instance.
     */
    public static String getDate(){
        return ((getYear()+"-")+getMonth())+"-"+getDay();
    }
    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 for January and 12 for December.
     */
    private static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 根据Date来获取day
     */
    private static int getDay() {
        // Calendar.DATE is the day of the month, starting at 1.
        return Calendar.getInstance().get(Calendar.DATE);
    }

    /**
     * Only defers to the base class; this screen releases nothing of its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
