/*
 * Shows one exchangeable product, fetched by the id in the launch intent, on two tabs: a base
 * panel with an auto-scrolling image strip, points price and delivery data, and a detail panel
 * with name, specifications and a column of detail images. onCreate binds the views, hides the
 * sale, market, comment and service rows, then asks ProductDetailControl to load the product. The
 * result comes back through handleMessage, which parses productLoader.result into productBean and
 * fills both panels. Tab clicks and the load result share tabIndex and imagesLoaded, so the
 * current tab's panel is shown once data arrives and detail images are built just once. The
 * quantity in productCount, changed by the plus and minus buttons, is passed with the product
 * fields to PointPayActivity when the exchange button is pressed.
 */
package com.zendera.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.bean.ProductBean;
import com.zendera.control.ProductDetailControl;
import com.zendera.json.JsonParser;
import com.zendera.model.ProductMarqueeImage;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情页面
 */
public class ExchangeProductDetailActivity extends BaseActivity implements View.OnClickListener
{

    private ImageView       backButton;                                     // 产品详情页面标题栏返回键
    private TextView        titleView;

    private TextView        baseInfoTab;                                    // 基本信息标签按钮
    private ImageView       baseLine;                                       // 基本信息标签按钮下横线
    private TextView        detailInfoTab;                                  // 详细信息标签按钮
    private ImageView       detailLine;                                     // 详细信息标签按钮下横线

    private ProgressBar     loadingBar;                                     // 进度条
    private ScrollView      baseScroll;                                     // 基本信息滚动面板

    private ProductMarqueeImage marqueeImage;                                      // 产品图片滚动框
    /**
     * Holds the ImageViews built for the marquee in handleMessage, one per product image URL, and
     * is handed whole to marqueeImage.setItems.
     */
    private List            imageViews;                                     // 存放产品图片的列表

    private TextView        integralPrice;                                  // 产品兑换所需积分
    private TextView        saleType;                                       // 销售方式
    private TextView        marketPrice;                                    // 市场价
    private TextView        describe;                                       // 产品介绍
    private TextView        commentCount;                                   // 评论条数
    private TextView        saleCount;                                      // 销售数量
    private TextView        buyIntegral;                                    // 赠送积分

    private TextView        supportServer;                                  // 承诺及售后保障
    private TextView        address;                                        // 送货地址
    private TextView        tel;                                            // 送货电话
    private ImageView       telIcon;                                        // 电话图标

    private LinearLayout    numberLayout;                                   // 线上购买数量选择框
    EditText                buyCount;                                       // 购买数量输入框
    /**
     * Starts at 1. changeProductCount rewrites it, and onClick sends it as product_count to
     * PointPayActivity.
     */
    int                     productCount = 1;                               // 产品数量
    private ImageButton     addButton;                                      // 数量加减按钮
    private ImageButton     subButton;                                      // 数量加减按钮
    /**
     * Kept in a field so changeProductCount can detach it around its own setText and attach it
     * again.
     */
    TextWatcher             countWatcher;

    private LinearLayout    payLayout;                                      // 购买布局
    private Button          buyButton;                                      // 线上购买按钮

    private ScrollView      detailScroll;

    private ImageView       productImage;
    private TextView        name;                                           // 产品名称
    private TextView        recipe;                                         // 功 效
    private TextView        specification;                                  // 规 格
    private TextView        techRecipe;                                     // 技术配方
    private TextView        techIntroduce;                                  // 技术介绍

    private LinearLayout    gifLayout;
    /**
     * Collects the ImageViews inflated for detail images from index 1 on; the image at index 0
     * goes to productImage instead.
     */
    private List            detailImages;

    ProductBean             productBean;

    /**
     * Read from the type intent extra, default 0; the value 4 switches the title to the travel
     * heading.
     */
    private int             type;
    /**
     * Read from the state intent extra, default 0; the value 1 hides the pay bar, quantity
     * selector and points price when a load succeeds.
     */
    private int             state;

    /** 存储每次获取详情信息失败的次数 */
    private int             failCount     = 0;
    /**
     * Read from the product_id intent extra, default 0, and passed once to the loader in onCreate.
     */
    int                     productId;
    /**
     * Holds the request and its raw response; handleMessage reads its result field on success.
     */
    ProductDetailControl    productLoader;

    /** 商品详情Tab索引 */
    private int             tabIndex      = 0;
    /**
     * Becomes true the first time the detail tab is shown with loaded data, so detail images are
     * inflated and appended to gifLayout only once, not on every later tab click.
     */
    private boolean         imagesLoaded  = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_detail);

        Logger.log("MedicalDetailActivity", "Start initComponent.");
        // Both extras default to 0 when the launching intent omits them, which gives the product
        // title and shows the purchase controls.
        type = getIntent().getIntExtra("type", 0);
        state = getIntent().getIntExtra("state", 0);
        backButton = (ImageView)findViewById(R.id.back);
        titleView = (TextView)findViewById(R.id.txtHeaderString);
        titleView.setText("产品详情");
        if (4 == type)
        {
            titleView.setText("旅游详情");
        }

        baseInfoTab = (TextView)findViewById(R.id.tv_base_info);
        baseLine = (ImageView)findViewById(R.id.iv_base_line);
        detailInfoTab = (TextView)findViewById(R.id.tv_detial_info);
        detailLine = (ImageView)findViewById(R.id.iv_detial_line);

        loadingBar = (ProgressBar)findViewById(R.id.pb_loading);

        baseScroll = (ScrollView)findViewById(R.id.llyt_pro_base);

        marqueeImage = (ProductMarqueeImage)findViewById(R.id.viewPager);

        integralPrice = (TextView)findViewById(R.id.tv_pro_price);
        saleType = (TextView)findViewById(R.id.tv_pro_sale_type);
        marketPrice = (TextView)findViewById(R.id.tv_pro_market_price);
        // Sets the strike-through flag on the market price's Paint, so any text written into it is
        // drawn crossed out.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        describe = (TextView)findViewById(R.id.tv_pro_describe);
        commentCount = (TextView)findViewById(R.id.tv_pro_comment_count);
        saleCount = (TextView)findViewById(R.id.tv_pro_sale_count);
        buyIntegral = (TextView)findViewById(R.id.tv_pro_buy_integral);
        address = (TextView)findViewById(R.id.tv_pro_addr);
        tel = (TextView)findViewById(R.id.tv_pro_tel);
        telIcon = (ImageView)findViewById(R.id.iv_pro_tel);
        supportServer = (TextView)findViewById(R.id.tv_pro_supp_server);

        numberLayout = (LinearLayout)findViewById(R.id.llyt_number);
        addButton = (ImageButton)findViewById(R.id.ib_count_add);
        subButton = (ImageButton)findViewById(R.id.ib_count_sub);
        buyCount = (EditText)findViewById(R.id.et_buy_count);

        payLayout = (LinearLayout)findViewById(R.id.llyt_pay);
        buyButton = (Button)findViewById(R.id.btn_buy_online);
        buyButton.setText("兑换");
        detailScroll = (ScrollView)findViewById(R.id.llyt_pro_detial);

        productImage = (ImageView)findViewById(R.id.iv_pro_img);
        name = (TextView)findViewById(R.id.tv_pro_name);
        recipe = (TextView)findViewById(R.id.tv_pro_recipe);
        specification = (TextView)findViewById(R.id.tv_specification);
        techRecipe = (TextView)findViewById(R.id.tv_tech_recipe);
        techIntroduce = (TextView)findViewById(R.id.tv_tech_introduce);
        gifLayout = (LinearLayout)findViewById(R.id.llyt_gif);

        // These rows are hidden here for the whole life of the screen; handleMessage still writes
        // text into several of them, but nothing in this class makes them visible again.
        saleType.setVisibility(View.GONE);
        findViewById(R.id.tv_market_info).setVisibility(View.GONE);
        marketPrice.setVisibility(View.GONE);
        findViewById(R.id.iv_product_comm).setVisibility(View.GONE);
        findViewById(R.id.iv_line).setVisibility(View.GONE);
        commentCount.setVisibility(View.GONE);
        findViewById(R.id.llyt_sale_info).setVisibility(View.GONE);
        findViewById(R.id.llyt_server).setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        baseInfoTab.setOnClickListener(this);
        detailInfoTab.setOnClickListener(this);
        telIcon.setOnClickListener(this);
        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        // The watcher is built with this activity and registered before any count change, so user
        // edits reach it from the start.
        countWatcher = new ExchangeQuantityWatcher(this);
        buyCount.addTextChangedListener(countWatcher);
        buyButton.setOnClickListener(this);

        // Runs before productBean is created, so only the tab colours and underlines change here;
        // the scroll panels keep their layout visibility until data arrives.
        showBaseInfo();
        Logger.log("MedicalDetailActivity", "End initComponent.");

        Logger.log("MedicalDetailActivity", "Start initData.");
        // Until handleMessage replaces this bean with the parsed one, tab switches check
        // productBean.name to decide whether to show a panel.
        productBean = new ProductBean();
        imageViews = new ArrayList();
        detailImages = new ArrayList();

        // 加载详细信息
        productId = getIntent().getIntExtra("product_id", 0);
        // The loader reports back through handler. Message 100115 means success and the body is
        // read from productLoader.result; message 100116 means failure.
        productLoader = new ProductDetailControl(this, handler);
        // The call returns without waiting for the result; the loading bar is hidden only when the
        // success message arrives.
        productLoader.loadProductDetail(productId);

        Logger.log("MedicalDetailActivity", "End initData.");

    }

    /**
     * 切换到基本信息标签：选中基本信息按钮，取消详细信息按钮的选中状态，
     * 数据已加载时显示基本信息布局并隐藏详细信息布局
     */
    private void showBaseInfo()
    {
        // Stores the tab so that a load result arriving later shows the base panel.
        tabIndex = 0;
        baseInfoTab.setTextColor(getResources().getColor(R.color.select_text_color));
        detailInfoTab.setTextColor(getResources().getColor(R.color.normal_text_color));

        baseLine.setVisibility(View.VISIBLE);
        detailLine.setVisibility(View.INVISIBLE);
        // Panels switch only once data with a name is present; before that the tab styling changes
        // but both panels stay as they are.
        if (productBean != null && productBean.name != null)
        {
            baseScroll.setVisibility(View.VISIBLE);
            detailScroll.setVisibility(View.GONE);
        }
    }

    /**
     * 加减购买商品的数量
     */
    private void changeProductCount(int count)
    {
        try
        {
            // The text in the box is parsed first, so a typed value is the starting point. "5"
            // with -1 gives 4; "1" with -1 stays 1 because the minus step applies only while the
            // count is above 1; "0" is first raised to 1, so +1 gives 2; empty or non-numeric text
            // throws, the catch sets 1 and the step is skipped.
            productCount = Integer.valueOf(buyCount.getText().toString());
            Logger.log("MedicalDetailActivity", "productCount : " + productCount);

            if (0 == productCount)
            {
                productCount = 1;
            }
            if (count == 1)
            {
                productCount = productCount + count;
            }
            else if (count == -1)
            {
                if (productCount > 1)
                {
                    productCount = productCount + count;
                }
            }
        }
        catch (Exception e)
        {
            productCount = 1;
        }

        // The watcher is removed before setText and added back after it, so writing the normalised
        // count into the box does not notify the watcher of this programmatic change.
        if (null != countWatcher)
        {
            buyCount.removeTextChangedListener(countWatcher);
        }
        buyCount.setText(String.valueOf(productCount));
        if (null != countWatcher)
        {
            buyCount.addTextChangedListener(countWatcher);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                // 返回
                finish();
                break;
            case R.id.tv_base_info:
                // 基本信息
                showBaseInfo();
                break;
            case R.id.tv_detial_info:

                // Detail tab: the base-tab styling with roles swapped; the index is stored first
                // so a load result arriving later shows this panel.
                tabIndex = 1;
                detailInfoTab.setTextColor(getResources().getColor(R.color.select_text_color));
                baseInfoTab.setTextColor(getResources().getColor(R.color.normal_text_color));

                baseLine.setVisibility(View.INVISIBLE);
                detailLine.setVisibility(View.VISIBLE);

                if (this.productBean != null && this.productBean.name != null)
                {
                    baseScroll.setVisibility(View.GONE);
                    this.detailScroll.setVisibility(View.VISIBLE);
                }

                // Detail images are built on the first detail-tab visit after data has loaded. A
                // click before loading leaves imagesLoaded false, and handleMessage calls onClick
                // again after parsing so the images get built then.
                if (!this.imagesLoaded && this.productBean != null && this.productBean.name != null)
                {
                    // 加载详情图片
                    imagesLoaded = true;
                    if (this.productBean.detailImages != null && this.productBean.detailImages.size() > 0)
                    {
                        // Index 0 fills the fixed productImage at the top of the detail panel,
                        // with the no-image drawable passed as placeholder.
                        ImageLoaderHelper.displayImage((String)this.productBean.detailImages.get(0), productImage,
                                R.drawable.product_detial_basic_no_img);

                    }
                    // From index 1 each entry gets a view inflated from detial_image and appended
                    // to gifLayout in list order; a null URL still adds a view with nothing loaded
                    // into it. The logged sizes are read before layout, so Android reports 0 for
                    // them.
                    for (int i = 1; i < this.productBean.detailImages.size(); i++)
                    {
                        ImageView img = (ImageView)LayoutInflater.from(this).inflate(R.layout.detial_image, null);
                        detailImages.add(img);
                        Logger.log("MedicalDetailActivity", "img.getHeight() : " + img.getHeight());
                        Logger.log("MedicalDetailActivity", "img.getWidth() : " + img.getWidth());
                        if (this.productBean.detailImages.get(i) != null)
                        {
                            ImageLoaderHelper.displayImage((String)this.productBean.detailImages.get(i), img,
                                    R.drawable.product_detial_basic_no_img);
                        }
                        gifLayout.addView(img);
                    }
                }
                break;
            case R.id.btn_buy_online:
                // 线上购买
                int bProductId = productBean.id;
                Intent countIntent = new Intent();
                Bundle countBundle = new Bundle();
                String bProductName = productBean.name;
                String bProductDescribe = productBean.description;
                float bproductPrice = productBean.price;
                float marPrice = productBean.marketPrice;
                String bProductImage = productBean.imageUrl;
                countBundle.putInt("product_count", productCount);
                countBundle.putString("product_name", bProductName);
                countBundle.putString("product_decrible", bProductDescribe);
                countBundle.putFloat("product_price", bproductPrice);
                countBundle.putFloat("market_price", marPrice);
                Logger.log("MedicalDetailActivity", "product_id : " + bProductId);
                countBundle.putInt("product_id", bProductId);
                countBundle.putString("product_image", bProductImage);
                Logger.log("MedicalDetailActivity", "marPrice : " + marPrice);
                countIntent.putExtras(countBundle);

                if (bProductId != 0 && -1 != bProductId)
                {
                    countIntent.setClass(this, PointPayActivity.class);
                    startActivity(countIntent);
                }
                else
                {
                    Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_product_comm:
                // 产品评论
                if (0 != productBean.introductionId && -1 != productBean.introductionId)
                {
                    Intent intentIntroduce = new Intent(this, ProductIntroductionactivity2.class);
                    if (-1 != productBean.introductionId)
                    {
                        intentIntroduce.putExtra("product_id", productBean.introductionId);
                    }
                    startActivity(intentIntroduce);
                }
                else
                {
                    Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_pro_tel:
                // ACTION_CALL places the call directly rather than opening the dialer; Android
                // requires the CALL_PHONE permission for it.
                Uri uri = Uri.parse("tel:" + productBean.tel);
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
                break;
            // Both buttons go through changeProductCount, which also writes the result back into
            // the text box.
            case R.id.ib_count_sub:
                changeProductCount(-1);
                break;
            case R.id.ib_count_add:
                changeProductCount(1);
                break;

        }
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // destroyed comes from the superclass; when it is set, the message is dropped before any
        // field is read.
        if(destroyed)
        {
            return;
        }

        switch (msg.what)
        {
        // 产品详情请求成功消息
            case 100115:
                Logger.log("analysisProductItem", "CommonId.PRODUCT_ITEM_SUCCESS");
                // Panel visibility follows tabIndex, so the tab chosen while loading is the one
                // that appears, and the pay bar is shown unless state hides it below.
                loadingBar.setVisibility(View.GONE);

                if (tabIndex == 0)
                {
                    baseScroll.setVisibility(View.VISIBLE);
                    detailScroll.setVisibility(View.GONE);
                }
                else if (tabIndex == 1)
                {
                    baseScroll.setVisibility(View.GONE);
                    detailScroll.setVisibility(View.VISIBLE);
                }
                payLayout.setVisibility(View.VISIBLE);
                // State 1 hides the purchase controls; this runs before parsing, so it applies
                // even when parsing then fails.
                if (1 == state)
                {
                    payLayout.setVisibility(View.GONE);
                    numberLayout.setVisibility(View.GONE);
                    integralPrice.setVisibility(View.GONE);
                }

                // A null result or an id of -1 takes the else branch, which shows a deleted-data
                // toast and finishes the activity.
                productBean = JsonParser.parseProductItem(productLoader.result);

                if (productBean != null && productBean.id != -1)
                {

                    // Each URL becomes a full-size FIT_XY ImageView; null URLs still add an empty
                    // view, so the marquee gets one page per list entry.
                    for (int i = 0; i < productBean.imageUrls.size(); i++)
                    {

                        ImageView imageView = new ImageView(this);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        if (productBean.imageUrls.get(i) != null)
                        {
                            // 加载视图
                            ImageLoaderHelper.displayImage((String)productBean.imageUrls.get(i), imageView,
                                    R.drawable.product_detial_basic_no_img);
                        }

                        imageViews.add(imageView);
                    }
                    // The marquee receives the whole list and starts scrolling itself once its
                    // items are set.
                    if (null != marqueeImage && null != imageViews)
                    {
                        marqueeImage.setItems(imageViews);
                        marqueeImage.startAutoScroll();
                    }

                    try
                    {
                        String price = String.valueOf(productBean.price);
                        if (null != price && !price.equals("") && !price.equals("null"))
                        {
                            // Points needed are the price times 50, rounded half up by adding 0.5
                            // before truncating to int: a price of 1.25 gives 62.5 + 0.5 = 63.0,
                            // shown as 63.
                            integralPrice.setText("兑换所需积分：" + (int)(productBean.price * 50.0f + 0.5));
                        }
                        else
                        {
                            integralPrice.setText("兑换所需积分：" + "0");
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        integralPrice.setText("兑换所需积分：" + "0");
                    }
                    Logger.log("MedicalDetailActivity", "mProductBean.proSaleType : " + productBean.saleType);
                    // Sale type is written only when it is non-empty and not the literal text
                    // null; otherwise the view keeps its layout text.
                    if (null != productBean.saleType && !"null".equals(productBean.saleType) && !"".equals(productBean.saleType))
                    {
                        saleType.setText(productBean.saleType);
                    }
                    try
                    {
                        // The float is turned to text as is, so a market price of 30 shows as
                        // ￥30.0.
                        String str = String.valueOf(productBean.marketPrice);
                        if (null != str && !str.equals("") && !str.equals("null"))
                        {
                            marketPrice.setText("￥" + str);// 市场价
                        }
                        else
                        {
                            marketPrice.setText("￥" + "0");// 市场价
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        marketPrice.setText("￥" + "0");// 市场价
                    }

                    // An empty, null or literal-null description hides the whole introduction
                    // block instead of leaving a blank row.
                    if (null != productBean.description && !"".equals(productBean.description) && !"null".equals(productBean.description))
                    {
                        describe.setText(productBean.description);
                    }
                    else
                    {
                        findViewById(R.id.llyt_introduce).setVisibility(View.GONE);
                    }
                    try
                    {
                        // The comment count's string form is shown directly; the fallback branches
                        // write 0.
                        String ccount = String.valueOf(productBean.commentCount);
                        if (null != ccount && !ccount.equals("null") && !ccount.equals(""))
                        {
                            commentCount.setText(ccount);
                        }
                        else
                        {
                            commentCount.setText("0");
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        commentCount.setText("0");
                    }
                    // Sale count gets a piece suffix; it and the gift points fall back to 0 when
                    // missing, empty or the literal text null.
                    if (null != productBean.saleCount && !productBean.saleCount.equals("") && !productBean.saleCount.equals("null"))
                    {
                        saleCount.setText(productBean.saleCount + "件");
                    }
                    else
                    {
                        saleCount.setText("0件");
                    }
                    if (null != productBean.giveIntegral && !productBean.giveIntegral.equals("") && !productBean.giveIntegral.equals("null"))
                    {
                        buyIntegral.setText(productBean.giveIntegral);
                    }
                    else
                    {
                        buyIntegral.setText("0");
                    }
                    // Address, phone and service text are written without checks, so a null field
                    // clears the view.
                    address.setText(productBean.address);
                    tel.setText(productBean.tel);
                    supportServer.setText(productBean.supportServer);

                    name.setText(productBean.name);
                    recipe.setText(productBean.recipe);

                    /** 解析规格，技术配方，技术介绍数组 **/
                    if (productBean.specifications.size() >= 3)
                    {
                        // Specifications are positional: entry 0 is the specification, entry 1 the
                        // technical recipe, and every entry from 2 on joins the technical
                        // introduction. With five entries, 2, 3 and 4 are each formatted and
                        // joined, then the joined text is formatted once more. With two entries
                        // only the first two views are set; with one, only the specification.
                        specification.setText(TextFormatter.formatMultiline((String)productBean.specifications.get(0)));
                        techRecipe.setText(TextFormatter.formatMultiline((String)productBean.specifications.get(1)));
                        String techContent = new String();
                        for (int n = 0; n < productBean.specifications.size() - 2; n++)
                        {
                            techContent = techContent + TextFormatter.formatMultiline((String)productBean.specifications.get(n + 2));
                        }
                        techIntroduce.setText(TextFormatter.formatMultiline(techContent));
                    }
                    else if (productBean.specifications.size() > 1)
                    {
                        specification.setText(TextFormatter.formatMultiline((String)productBean.specifications.get(0)));
                        techRecipe.setText(TextFormatter.formatMultiline((String)productBean.specifications.get(1)));
                    }
                    else if (productBean.specifications.size() > 0)
                    {
                        specification.setText(TextFormatter.formatMultiline((String)productBean.specifications.get(0)));
                    }
                    // If the detail tab is current, its click path runs again now that productBean
                    // has a name, so its panel shows and its images are built.
                    if (tabIndex == 1)
                    {
                        onClick(detailInfoTab);
                    }
                }
                else
                {
                    Toast.makeText(this, "此数据已删除！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            case 100116:
                // failCount is only ever incremented, never reset. Failures one to three show the
                // text in msg.obj and post an ExchangeDetailRefresher after 3000 ms; from the
                // fourth on, a network-error toast is shown and an ExchangeDetailCloseTask is
                // posted after the same delay instead.
                Logger.log("analysisProductItem", "CommonId.PRODUCT_ITEM_FAIL");
                failCount++;
                if (failCount > 3)
                {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
                    // 3秒后重新执行
                    handler.postDelayed(new ExchangeDetailCloseTask(this), 3000);
                }
                else
                {
                    Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    handler.postDelayed(new ExchangeDetailRefresher(this), 3000);
                }
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (handler != null)
        {
            // Clearing the queue drops any pending refresher, close task or load message, so none
            // of them runs against the fields nulled below.
            handler.removeCallbacksAndMessages(null);
        }
        if (null != marqueeImage)
        {
            marqueeImage.clear();
        }
        
        // Views, lists, the bean and the loader are dropped so the activity holds no references
        // after destruction; handler is nulled last, after its queue has been emptied.
        marqueeImage = null;
        productBean = null;
        productLoader = null;

        backButton = null;
        titleView = null;
        baseInfoTab = null;
        baseLine = null;
        detailInfoTab = null;
        detailLine = null;
        loadingBar = null;
        detailScroll = null;
        productImage = null;
        name = null;
        recipe = null;
        specification = null;
        techRecipe = null;
        techIntroduce = null;
        gifLayout = null;
        detailImages = null;

        baseScroll = null;
        marqueeImage = null;
        imageViews = null;
        integralPrice = null;
        saleType = null;
        marketPrice = null;
        describe = null;
        commentCount = null;
        saleCount = null;
        buyIntegral = null;
        address = null;
        tel = null;
        telIcon = null;
        supportServer = null;
        addButton = null;
        subButton = null;
        buyCount = null;
        countWatcher = null;
        payLayout = null;
        buyButton = null;

        handler = null;

        // System.gc only asks the runtime for a collection; it may run later or not at all.
        System.gc();
    }
}
