/*
 * Lists products to buy and opens payment. onCreate reads the four optional extras, registers for
 * EventHub resets and loads; loadProducts fetches, and showProducts rebuilds items as header,
 * product cards and footer, creating ChargeAdapter on first use. productId is the marked product:
 * it comes from the intent, is replaced on each tap and is matched again on every reload, so the
 * mark survives refreshes. Registration in onCreate is paired with removal in onDestroy.
 */
package com.ui.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.ClickCallback;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.BaseActivity;
import com.ui.adapter.trade.ChargeAdapter;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.eventbus.EventHub;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ChargeProductDto;
import alrenia.fanmugua.www.dto.ChargeResultDto;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.ViewTypeEnum;
import alrenia.fanmugua.www.util.NovelSectionLoader;
import alrenia.fanmugua.www.util.PayDialogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 充值中心: the balance, the coin packs and VIP plans of Products_Head, and the notes below them. A
 * tapped product opens the pay-channel dialog. startAutoPay marks a product and, with autoPay, opens
 * its dialog as soon as the products arrive; startWithNovel comes from a priced chapter, which is
 * loaded again once a pay goes through. A paid order (the reset event) reloads the balance.
 */
public class ChargeActivity extends BaseActivity implements EventHub.ResetListener {

    private TitlebarNormal titleBar;
    private MyRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ChargeAdapter chargeAdapter;
    /**
     * Replaced by a new list on each load; the click listener reads this field, so it always walks
     * the rows on screen.
     */
    private List<TypeViewDto> items = new ArrayList<>();

    /**
     * 0 when not given, so then nothing is marked unless a product's id is 0.
     */
    int productId;
    boolean autoPay;
    NovelDetailDto novel;
    int sectionNum;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    public static void startAutoPay(Context context, int productId, boolean autoPay) {
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("autoPay", autoPay);
        context.startActivity(intent);
    }

    public static void startWithNovel(Context context, NovelDetailDto novel, int sectionNum) {
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("novel", novel);
        intent.putExtra("sectionNum", sectionNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyleview);
        Intent intent = getIntent();
        productId = intent.getIntExtra("productId", 0);
        autoPay = intent.getBooleanExtra("autoPay", false);
        novel = (NovelDetailDto) intent.getSerializableExtra("novel");
        // 0 when not opened from a chapter; only used when novel is set.
        sectionNum = intent.getIntExtra("sectionNum", 0);
        initView();
        EventHub.getInstance().addResetListener(this);
        loadProducts();
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("充值中心");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProducts();
            }
        });
    }

    private void loadProducts() {
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        // The product reply arrives in onFailure; both paths stop the refresh
                        // spinner.
                        swipeRefresh.setRefreshing(false);
                        showProducts((ChargeResultDto) data);
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        swipeRefresh.setRefreshing(false);
                    }
                });
        ApiRequests.getInstance().fetchProducts(builder);
    }

    /**
     * Header (balance), one card per product not marked isdelete, coin packs first, then the
     * footer with the notes.
     */
    private void showProducts(ChargeResultDto result) {
        items = new ArrayList<>();
        items.add(item(ViewTypeEnum.TYPE_HEADER, result.userreminecoinnum));
        ChargeProductDto marked = null;
        // list comes before products, so coin packs lead; a null list is skipped rather than
        // failing the loop.
        for (List<ChargeProductDto> products : Arrays.asList(result.list, result.products)) {
            if (products == null) {
                continue;
            }
            for (ChargeProductDto product : products) {
                if (product.isdelete) {
                    continue;
                }
                // Every flag is reset on each load: with productId 12 and ids 10, 12, 15, only 12
                // is selected and kept as marked; if two cards share the id, both are selected and
                // the later one is marked.
                product.isSelected = product.productid == productId;
                if (product.isSelected) {
                    marked = product;
                }
                items.add(item(ViewTypeEnum.TYPE_DATA, product));
            }
        }
        items.add(item(ViewTypeEnum.TYPE_FOOTER, result.warmprompt));

        if (chargeAdapter == null) {
            chargeAdapter = new ChargeAdapter(items);
            chargeAdapter.setListener(new ChargeAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    ChargeProductDto product = (ChargeProductDto) ((TypeViewDto) data).data;
                    productId = product.productid;
                    // The flag is set by identity, so only the tapped card is selected even when
                    // another shares its id.
                    for (TypeViewDto item : items) {
                        if (item.data instanceof ChargeProductDto) {
                            ((ChargeProductDto) item.data).isSelected = item.data == product;
                        }
                    }
                    chargeAdapter.updateData(items);
                    pay(product);
                }
            });
            recyclerView.setAdapter(chargeAdapter);
        } else {
            chargeAdapter.updateData(items);
        }

        // autoPay is cleared before paying, so a pull to refresh or a reset reload does not open
        // the dialog again.
        if (autoPay && marked != null) {
            autoPay = false;
            pay(marked);
        }
    }

    private TypeViewDto item(ViewTypeEnum type, Object data) {
        TypeViewDto item = new TypeViewDto();
        item.type = type.getCode();
        item.data = data;
        return item;
    }

    private void pay(ChargeProductDto product) {
        // The dialog gets the product's id, price and hint1; the outcome of a payment comes back
        // later as a reset.
        PayDialogHelper.showPayDialog(mActivity, product.productid, product.price, product.hint1);
    }

    @Override
    public void onReset() {
        // Reloading refreshes the balance in the header; the chapter is requested again only when
        // the screen came from startWithNovel.
        loadProducts();
        if (novel != null) {
            NovelSectionLoader.loadSection(mContext, novel, sectionNum, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Without removal the hub would keep calling onReset on a finished screen.
        EventHub.getInstance().removeResetListener(this);
        super.onDestroy();
    }
}
