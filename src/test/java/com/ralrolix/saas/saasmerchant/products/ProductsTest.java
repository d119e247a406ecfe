/*
 * Robolectric tests that drive the product screens through AppHost: they open shop 2001's home,
 * tap the products card, then read lists, cards, toasts and dialogs from the dumped screen text.
 * The server is shared and keeps its state, so NAME_ASCENDING fixes the order: a to d only read
 * data, and f onward change products. names and card parse the screen dump, and pictures reads the
 * detail gallery's pages. Tests that replace server routes or product data save the old value and
 * restore it in finally blocks.
 */
package com.ralrolix.saas.saasmerchant.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrolix.merchant.R;
import com.ralrolix.merchant.start.AppHost;
import com.ralrolix.saas.saasmerchant.home.fragment.DashboardTest;
import com.ralrolix.saas.saasmerchant.products.managelist.ProductListFragment;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ProductPaths;
import standin.StandInServer;

/**
 * The product screens as a user reaches them: sign in, pick shop 2001, the dashboard's products card.
 * The stand-in server keeps its changes for the whole run, so the tests run in name order and each
 * one that changes a product uses its own: shelf 30008, batch 30001/30002, edit 30003; the list,
 * group, sort and detail tests run before any change (the detail test gives 30001 other pictures
 * for a while and puts them back).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProductsTest {

    /**
     * Reads the server once before the class runs. Its state then persists across all tests here,
     * which is why their order matters.
     */
    @BeforeClass
    public static void startServer() {
        AppHost.server();
    }

    /**
     * Each test starts from a fresh navigation: shop 2001's home, then the view named
     * "viewCommodity".
     */
    private static void openProducts() {
        DashboardTest.openHome(DashboardTest.SHOP_2001);
        AppHost.click("viewCommodity");
    }

    /**
     * Turns an interrupt into an AssertionError, so callers need no throws clause and an
     * interrupted wait fails the test.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Captures the quoted text just before a " [productNameTv]" tag. For example, "麒麟西瓜"
     * [productNameTv] gives 麒麟西瓜; a name holding a quote would not match.
     */
    private static final Pattern NAME = Pattern.compile("\"([^\"]*)\" \\[productNameTv\\]");

    /** The product names the shown list's cards show, top to bottom. */
    private static List<String> names() {
        List<String> out = new ArrayList<>();
        // find() walks the dump from the start, so the list keeps the dump's order.
        Matcher m = NAME.matcher(AppHost.screen());
        while (m.find()) out.add(m.group(1));
        return out;
    }

    /** The screen's lines of the card showing that name, up to the next card. */
    private static String card(String name) {
        String screen = AppHost.screen();
        int at = screen.indexOf("\"" + name + "\" [productNameTv]");
        assertTrue("no card " + name + " in\n" + screen, at >= 0);
        // The marker is name.length()+18 chars long (two quotes, a space and the 15-char tag), so
        // the search starts 2 chars past its end. For 麒麟西瓜 (4 chars) the marker is 22 chars and
        // the search starts at at+24. The slice ends at the next tag, so it also holds the next
        // card's quoted name; the last card runs to the end of the dump.
        int next = screen.indexOf("[productNameTv]", at + name.length() + 20);
        return screen.substring(at, next < 0 ? screen.length() : next);
    }

    private static void assertShows(String... texts) {
        String screen = AppHost.screen();
        for (String t : texts) assertTrue("no " + t + " in\n" + screen, screen.contains(t));
    }

    @Test
    public void a_bothTabsListTheirProducts() {
        openProducts();
        // The first tab lists five products in default order. The card text formats stock as "库存
        // 120", with a space, and price as "¥ 19.90".
        assertEquals(Arrays.asList("麒麟西瓜", "新西兰奇异果", "红富士苹果", "智利车厘子", "海南贵妃芒"), names());
        String card = card("麒麟西瓜");
        assertTrue(card, card.contains("\"库存 120\"") && card.contains("\"¥ 19.90\""));
        // The second tab holds three other products, so both tabs are filled from separate data.
        AppHost.click("仓库中");
        assertEquals(Arrays.asList("砂糖橘", "阳光玫瑰葡萄", "泰国山竹"), names());
    }

    @Test
    public void b_groupNarrowsTheList() {
        openProducts();
        AppHost.click("进口水果");
        assertEquals(Arrays.asList("新西兰奇异果", "智利车厘子"), names());
        AppHost.click("全部");
        assertEquals(5, names().size());
    }

    @Test
    public void c_eachSortOrdersTheList() {
        openProducts();
        // In each row, the first entry is the sort menu's label as the screen shows it, and the
        // rest is the expected order of the five on-sale products.
        String[][] orders = {
                {"销量从多到少", "红富士苹果", "新西兰奇异果", "海南贵妃芒", "麒麟西瓜", "智利车厘子"},
                {"销量从少到多", "智利车厘子", "麒麟西瓜", "海南贵妃芒", "新西兰奇异果", "红富士苹果"},
                {"价格从高到底", "智利车厘子", "新西兰奇异果", "海南贵妃芒", "红富士苹果", "麒麟西瓜"},
                {"价格从低到高", "麒麟西瓜", "红富士苹果", "海南贵妃芒", "新西兰奇异果", "智利车厘子"},
                {"库存从多到少", "麒麟西瓜", "红富士苹果", "新西兰奇异果", "海南贵妃芒", "智利车厘子"},
                {"库存从少到多", "智利车厘子", "海南贵妃芒", "新西兰奇异果", "红富士苹果", "麒麟西瓜"},
                {"默认排序", "麒麟西瓜", "新西兰奇异果", "红富士苹果", "智利车厘子", "海南贵妃芒"},
        };
        // The sorts are applied one after another on the same list. The last row, 默认排序, must bring
        // back the order a_ saw.
        for (String[] o : orders) {
            AppHost.click("productSortBtn");
            AppHost.click(o[0]);
            // subList(1, …) drops the label, which instead becomes the assertion message so a
            // failure names the sort.
            assertEquals(o[0], Arrays.asList(o).subList(1, o.length), names());
        }
    }

    /** The picture URLs the detail's gallery pages are loading or showing. */
    private static HashSet<Object> pictures() {
        // Reads the private "model" field of each gallery page's tag by reflection. Only the pages
        // the pager currently has as children are seen, and the set drops repeats.
        ViewPager pager = AppHost.top().findViewById(R.id.productPicVp);
        HashSet<Object> out = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) out.add(ReflectionHelpers.getField(pager.getChildAt(i).getTag(), "model"));
        return out;
    }

    @Test
    public void d_detailShowsPriceStockAndImages() {
        openProducts();
        AppHost.click("海南贵妃芒");
        // The detail splits the price into an integer part "39" and a fraction ".90". "1 / 3" is
        // the gallery position among three pictures.
        assertShows("\"39\"", "\".90\"", "\"库存35\"", "\"1 / 3\"");

        // Other pictures on the server show when the detail loads again (back from its edit page).
        StandInServer server = AppHost.server();
        JsonObject mango = null;
        // Keeps the last product of shop 2001 whose sku_base_id is 30001.
        for (JsonObject p : server.paths(ProductPaths.class).productsOf("2001")) if (p.get("sku_base_id").getAsString().equals("30001")) mango = p;
        // Saves the original images element so the finally block can put it back.
        JsonElement images = mango.get("images");
        JsonArray others = new JsonArray();
        others.add("/img/product-30003-1.png");
        others.add("/img/product-30003-2.png");
        // Gson's add replaces the existing "images" member with the two other paths.
        mango.add("images", others);
        try {
            AppHost.click("编辑");
            AppHost.back();
        } finally {
            // Restores the original pictures even if navigation throws, since later tests read
            // product 30001.
            mango.add("images", images);
        }
        assertShows("\"1 / 2\"");
        // server.url turns each path into the address the app loads. The set must equal exactly
        // these two, so no page may still hold an old picture.
        assertEquals(new HashSet<>(Arrays.asList(server.url("/img/product-30003-1.png"), server.url("/img/product-30003-2.png"))), pictures());
    }

    @Test
    public void e_promotedProductRefusesEdit() {
        openProducts();
        AppHost.click("新西兰奇异果");
        AppHost.click("编辑");
        // The edit button yields a dialog with the promotion message instead of the edit page.
        assertShows("dialog:", "参加活动的商品不能进行修改");
        // No price field is on screen, so the edit form never opened.
        assertTrue(AppHost.screen().indexOf("skuPriceEt") < 0);
    }

    @Test
    public void f_shelfButtonMovesTheProductToTheOtherTab() {
        openProducts();
        AppHost.click("仓库中");
        AppHost.click("productCardOperateBtn"); // the first card: 砂糖橘
        AppHost.click("确定");
        assertEquals("操作成功", AppHost.toast());
        // After the confirm, only the other two products remain in the warehouse tab.
        assertEquals(Arrays.asList("阳光玫瑰葡萄", "泰国山竹"), names());
        AppHost.click("出售中");
        assertTrue(names().toString(), names().contains("砂糖橘"));
    }

    @Test
    public void g_batchPutsTwoOffShelfAndDeletesOne() {
        openProducts();
        AppHost.click("batchHandleIconBtn");
        // Pressing delete in batch mode with nothing picked only gives the "请选择一个商品" toast.
        AppHost.click("deleteOperateBtn");
        assertEquals("请选择一个商品", AppHost.toast());

        // In batch mode, tapping a name selects that card; these two are then taken off shelf
        // together.
        AppHost.click("海南贵妃芒");
        AppHost.click("智利车厘子");
        AppHost.click("pullOnPullOffOperateBtn");
        AppHost.click("确定");
        assertEquals("操作成功", AppHost.toast());
        List<String> onSale = names();
        assertTrue(onSale.toString(), !onSale.contains("海南贵妃芒") && !onSale.contains("智利车厘子"));

        AppHost.click("仓库中");
        assertTrue(names().toString(), names().containsAll(Arrays.asList("海南贵妃芒", "智利车厘子")));
        // Selects only 智利车厘子, so the delete must leave 海南贵妃芒 in the tab.
        AppHost.click("智利车厘子");
        AppHost.click("deleteOperateBtn");
        AppHost.click("确定");
        assertEquals("删除成功", AppHost.toast());
        assertTrue(names().toString(), names().contains("海南贵妃芒") && !names().contains("智利车厘子"));
    }

    @Test
    public void h_searchFindsByPartOfTheNameAndShowsEmptyForUnknown() {
        openProducts();
        AppHost.click("searchIconBtn");
        // "西" occurs in exactly two names, 麒麟西瓜 and 新西兰奇异果. The checks use size plus containsAll,
        // so their order is not tested.
        AppHost.type("searchEt", "西");
        AppHost.enter("searchEt");
        List<String> found = names();
        assertEquals(found.toString(), 2, found.size());
        assertTrue(found.toString(), found.containsAll(Arrays.asList("麒麟西瓜", "新西兰奇异果")));

        AppHost.type("searchEt", "榴莲");
        AppHost.enter("searchEt");
        // A term matching no product shows the empty-list text instead of cards.
        assertShows("\"暂无数据\"");
    }

    @Test
    public void i_editedSkuPriceAndStockShowInDetailAndList() {
        openProducts();
        AppHost.click("红富士苹果");
        AppHost.click("编辑");
        AppHost.type("skuPriceEt", "18.8");
        AppHost.type("skuStockEt", "60");
        AppHost.click("保存");
        // At most 100 rounds of 50 ms, about five seconds, with the main thread settled each
        // round. The assertion below then reports the screen if the toast never came.
        for (int i = 0; i < 100 && !"修改成功".equals(AppHost.toast()); i++) { // the update's reply, on a busy machine
            sleep(50);
            AppHost.settle();
        }
        assertEquals(AppHost.screen(), "修改成功", AppHost.toast());
        // The detail shows the new price split as "18" and ".80". Both the detail and the list
        // card below must show the same stock and price.
        assertShows("\"18\"", "\".80\"", "\"库存90\"");
        AppHost.back();
        String card = card("红富士苹果");
        assertTrue(card, card.contains("\"库存 90\"") && card.contains("\"¥ 18.80\""));
    }

    @Test
    public void j_wrongPriceIsRefused() {
        openProducts();
        AppHost.click("麒麟西瓜");
        AppHost.click("编辑");
        // A price with three decimals is refused. The field keeps the typed text, so the user can
        // correct it.
        AppHost.type("skuPriceEt", "12.345");
        AppHost.click("保存");
        assertEquals("输入错误", AppHost.toast());
        assertShows("edit \"12.345\" [skuPriceEt]");

        AppHost.click("半个"); // an attribute tab: the rows show again in the same item views
        // The same check must hold after the rows are bound again on the other attribute tab.
        AppHost.type("skuPriceEt", "12.345");
        AppHost.click("保存");
        assertEquals("输入错误", AppHost.toast());
        assertShows("edit \"12.345\" [skuPriceEt]");
    }

    @Test
    public void k_editWhoseDetailDidNotLoadSendsNothingOnSave() {
        openProducts();
        AppHost.click("麒麟西瓜");
        StandInServer server = AppHost.server();
        Map<String, StandInServer.Handler> routes = ReflectionHelpers.getField(server, "exact");
        // Saves both original handlers so the finally block can restore them.
        StandInServer.Handler detail = routes.get("/merchant/na/query"), update = routes.get("/merchant/na/update");
        AtomicInteger updates = new AtomicInteger();
        // Every detail query now fails with E_NO_PRODUCT, so the edit page opens without loaded
        // data.
        server.route("/merchant/na/query", req -> { throw new StandInServer.ApiError(ProductPaths.E_NO_PRODUCT, "商品不存在"); });
        // Counts update requests while still delegating, so any request that is sent still gets a
        // real reply.
        server.route("/merchant/na/update", req -> { updates.incrementAndGet(); return update.handle(req); });
        try {
            AppHost.click("编辑");
            AppHost.click("保存");
        } finally {
            server.route("/merchant/na/query", detail);
            server.route("/merchant/na/update", update);
        }
        // Saving without loaded detail shows "修改失败", and the counter proves no update request went
        // out.
        assertEquals("修改失败", AppHost.toast());
        assertEquals("no update sent", 0, updates.get());
    }

    @Test
    public void l_batchModeSetOnAListNotShownYetIsTaken() {
        ProductListFragment list = ProductListFragment.Companion.newInstance("0"); // as the manager holds it before its view
        // There is no assertion: the test passes when switching batch mode on and off, before any
        // view exists, throws nothing.
        list.setBatchMode(true);
        list.setBatchMode(false);
    }
}
