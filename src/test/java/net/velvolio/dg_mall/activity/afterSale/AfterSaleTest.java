/*
 * Exercises the after-sale screens as the seeded user: listing goods and applications in
 * AfterSaleOrderActivity, filtering and pull-refreshing them, opening the sort screen for the good
 * not yet applied for, submitting each of the four kinds of application, and the detail,
 * logistics, trace and history screens for existing records. Helpers chain screens by building
 * each activity from the intent its predecessor started, and assertions read both the rendered
 * views and the JSON records in the MallServer store, which some tests also edit directly to put a
 * record into another state. Tests needing a session start with openList, which logs in and waits
 * for the list's adapter.
 */
package net.velvolio.dg_mall.activity.afterSale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.velvolio.dg_mall.AppTest;
import net.velvolio.dg_mall.activity.MainActivity;
import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSaleApprovedActivity;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSalePendingReviewActivity;
import net.velvolio.dg_mall.activity.afterSale.common.AfterSaleSortActivity;
import net.velvolio.dg_mall.activity.afterSale.common.FillInLogisticsActivity;
import net.velvolio.dg_mall.activity.afterSale.common.NegotiationHistory;
import net.velvolio.dg_mall.activity.afterSale.exchange.ExchangeActivity;
import net.velvolio.dg_mall.activity.afterSale.onlyRefund.OnlyRefundActivity;
import net.velvolio.dg_mall.activity.afterSale.refunds.RefundsActivity;
import net.velvolio.dg_mall.activity.afterSale.service.ServiceActivity;
import net.velvolio.dg_mall.activity.logistics.TraceActivity;
import net.velvolio.dg_mall.activity.user.LoginActivity;
import net.velvolio.dg_mall.common.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AfterSaleTest extends AppTest {

    @Test
    public void theListsShowTheGoodsAndApplicationsAndAPullRefreshesThem() {
        AfterSaleOrderActivity list = openList();
        // The seeded list puts the one good without an application first, then three records;
        // rows() joins each title and status text with a space.
        assertEquals(Arrays.asList("千兆无线路由器 未申请", "黑白激光打印机 买家已寄回", "高清商务投影仪 审核通过", "便携微型投影仪 审核通过"), rows(list));

        // The processing filter drops the good not applied for, leaving three rows; the wait
        // covers the new request.
        list.findViewById(R.id.btn_processing).performClick();
        GridView grid = list.findViewById(R.id.iv_gridView);
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("黑白激光打印机 买家已寄回", "高清商务投影仪 审核通过", "便携微型投影仪 审核通过"), rows(list));

        // 商家收到了退回的打印机
        server.store().find("afterSales", "id", "3").addProperty("status", 5);
        // The pull is a down at y=10, moves in 100-pixel steps to 400 and an up, then a second of
        // looper time so the view's delayed messages run.
        PullToRefreshView pull = list.findViewById(R.id.iv_pull_refresh_view);
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 100; y <= 400; y += 100) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Polled because refreshed data arrives on another thread; the count staying 3 shows the
        // refresh kept the processing filter rather than reloading all four rows.
        waitFor(() -> rows(list).contains("黑白激光打印机 商家已收货"));
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void withoutLoginTheListSendsToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.after_sale).performClick();
        AfterSaleOrderActivity list = Robolectric.buildActivity(AfterSaleOrderActivity.class, nextStarted(main)).setup().get();
        // Without a session the list itself starts LoginActivity, passing a "Code" extra of "4".
        Intent login = nextStarted(list);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("4", login.getStringExtra("Code"));
    }

    @Test
    public void aGoodNotAppliedForOpensTheSortScreenWhichOpensEachKind() {
        // The sort intent carries the order number and sku id of the first row's good.
        Intent sort = sortScreen(openList());
        assertEquals("100000002", sort.getStringExtra("orderNo"));
        assertEquals("3", sort.getStringExtra("productskuId"));
        int[] buttons = {R.id.iv_only_refund, R.id.iv_refunds, R.id.iv_exchange, R.id.iv_service};
        Class<?>[] forms = {OnlyRefundActivity.class, RefundsActivity.class, ExchangeActivity.class, ServiceActivity.class};
        // A new sort screen is built each round because each tap finishes it, as the isFinishing
        // check shows; the "refund" extra is the button's position plus one, 1 for only refund up
        // to 4 for service, and orderNo and result pass through unchanged.
        for (int i = 0; i < buttons.length; i++) {
            AfterSaleSortActivity screen = Robolectric.buildActivity(AfterSaleSortActivity.class, sort).setup().get();
            screen.findViewById(buttons[i]).performClick();
            Intent form = shadowOf(screen).getNextStartedActivity();
            assertEquals(forms[i].getName(), form.getComponent().getClassName());
            assertEquals(i + 1, form.getIntExtra("refund", 0));
            assertEquals("100000002", form.getStringExtra("orderNo"));
            assertEquals(sort.getStringExtra("result"), form.getStringExtra("result"));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void theWaitingDialogClosesWhenARowsLookupIsAnswered() {
        sortScreen(openList());
        // sortScreen has already waited for the next screen, so the row's lookup was answered; the
        // latest dialog must by then be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachKindOfApplicationIsSubmittedAndShowsInProcessing() throws IOException {
        AfterSaleOrderActivity list = openList();
        Intent sort = sortScreen(list);
        // Must run before the form is built, so the picker finds a.png and the permission checks
        // pass.
        writePicture();
        RefundsActivity refunds = form(sort, R.id.iv_refunds, RefundsActivity.class);
        // The form shows the most refundable amount for the first row's good, 300.00 in the seed.
        assertEquals("300.00", text(refunds, R.id.pr_most));
        refunds.findViewById(R.id.iv_reason_no_not).performClick();
        ((EditText) refunds.findViewById(R.id.iv_amount)).setText("150");
        ((EditText) refunds.findViewById(R.id.iv_description)).setText("路由器无法开机");
        pickPicture(refunds);
        // Expects the detail screen with status 4 and one new record, whose fields hold the chosen
        // reason's text, the typed amount as a string, the description as remarks and the
        // picture's server path.
        JsonObject app = submit(refunds, 4);
        assertEquals(2, app.get("refund").getAsInt());
        assertEquals("未收到货", app.get("reason").getAsString());
        assertEquals("150", app.get("money").getAsString());
        assertEquals("路由器无法开机", app.get("remarks").getAsString());
        // images is compared as JSON text, so the order of paths and their quoting both count.
        assertEquals("[\"/img/a.png\"]", app.get("images").toString());

        // The new application takes the place of the good not applied for, so the processing list
        // still has four rows.
        list.findViewById(R.id.btn_processing).performClick();
        waitFor(() -> rows(list).contains("千兆无线路由器 待审核"));
        assertEquals(4, rows(list).size());

        // 商家拒绝后，这件商品可以换一种售后再申请
        app.addProperty("status", 12);
        // The sort intent from the start is reused for every later kind, so each application is
        // for the same good of order 100000002.
        OnlyRefundActivity onlyRefund = form(sort, R.id.iv_only_refund, OnlyRefundActivity.class);
        onlyRefund.findViewById(R.id.iv_select_no_receive).performClick();
        onlyRefund.findViewById(R.id.iv_reason_no_tracking).performClick();
        ((EditText) onlyRefund.findViewById(R.id.iv_amount)).setText("300");
        // Only refund with the not-received choice opens details with status 2 and stores
        // goodsStatus "0".
        app = submit(onlyRefund, 2);
        assertEquals("运单无跟踪记录", app.get("reason").getAsString());
        assertEquals("0", app.get("goodsStatus").getAsString());

        app.addProperty("status", 12);
        ExchangeActivity exchange = form(sort, R.id.iv_exchange, ExchangeActivity.class);
        // The exchange form loads the user's addresses itself; waiting for the receiver's name
        // makes sure shippingId 1 is there before submitting.
        waitFor(() -> "张三".equals(text(exchange, R.id.shipping_name)));
        assertEquals("广东省广州市天河区体育西路1号", text(exchange, R.id.location));
        exchange.findViewById(R.id.iv_exchange_reason_performance).performClick();
        app = submit(exchange, 10);
        assertEquals("性能不满足", app.get("reason").getAsString());
        assertEquals("1", app.get("shippingId").getAsString());

        app.addProperty("status", 12);
        ServiceActivity service = form(sort, R.id.iv_service, ServiceActivity.class);
        waitFor(() -> "张三".equals(text(service, R.id.shipping_name)));
        // One tap on plus is expected to make the quantity 2, which the stored record shows.
        service.findViewById(R.id.plus).performClick();
        service.findViewById(R.id.iv_service_reason_malfunction).performClick();
        // A service application opens details with status 20, and refund 4 matches the service
        // button's place on the sort screen.
        app = submit(service, 20);
        assertEquals(4, app.get("refund").getAsInt());
        assertEquals(2, app.get("quantity").getAsInt());
    }

    @Test
    public void aMissingReasonGetsTheCodesMessage() {
        // Only an amount is entered and no reason is chosen.
        RefundsActivity refunds = form(sortScreen(openList()), R.id.iv_refunds, RefundsActivity.class);
        ((EditText) refunds.findViewById(R.id.iv_amount)).setText("100");
        refunds.findViewById(R.id.btn_refund).performClick();
        // The toast shows at once on the click; settle then gives any request a second to arrive,
        // and the store still holding four records shows none was made.
        assertEquals("退款原因不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(4, server.store().list("afterSales").size());
    }

    @Test
    public void anExchangeIsCancelledAndAppliedForAgain() {
        // The record found by product name must open details with status 11.
        AfterSalePendingReviewActivity owing = details(openList(), "高清商务投影仪", 11);
        // The owed difference line shows deposit 300 and rent 100, tab-separated, with their sum
        // 400 as the total.
        assertEquals("补设备差价：押金：300\t\t租金：100\t\t总金额：400", text(owing, R.id.tv_after_statu2));
        // After the confirmation, the screen starts details again with status 17 while the stored
        // record's status becomes 0.
        owing.findViewById(R.id.btn_revocation).performClick();
        confirm();
        Intent closed = nextStarted(owing);
        assertEquals(17, closed.getIntExtra("status", 0));
        assertEquals(0, server.store().find("afterSales", "id", "2").get("status").getAsInt());
        // The restarted screen shows the exchange closed and still carries the original reason.
        AfterSalePendingReviewActivity again = Robolectric.buildActivity(AfterSalePendingReviewActivity.class, closed).setup().get();
        assertEquals("换货已关闭", text(again, R.id.tv_after_result));
        assertEquals("性能不满足", text(again, R.id.tv_reason));

        // Applying again reopens the exchange form with refund 3 for the same order and finishes
        // the details screen.
        again.findViewById(R.id.btn_change).performClick();
        Intent form = nextStarted(again);
        assertEquals(ExchangeActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(3, form.getIntExtra("refund", 0));
        assertEquals("100000004", form.getStringExtra("orderNo"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void payingTheDifferenceGoesThroughPayTaskAndStaysUnpaid() {
        AfterSalePendingReviewActivity owing = details(openList(), "高清商务投影仪", 11);
        // No PaidPayTask shadow is configured here; the test waits until the server gives the
        // record's amount a tradeNo, then expects the trade unpaid and the screen still open with
        // nothing started.
        owing.findViewById(R.id.difference).performClick();
        JsonObject amount = server.store().find("afterSales", "id", "2").getAsJsonObject("amount");
        waitFor(() -> amount.has("tradeNo"));
        settle();
        assertFalse(amount.get("paid").getAsBoolean());
        assertFalse(owing.isFinishing());
        assertNull(shadowOf(owing).getNextStartedActivity());
    }

    @Test
    public void theReturnsLogisticsAreSent() {
        // The approved record opens details with status 5 and shows the return recipient.
        AfterSalePendingReviewActivity approved = details(openList(), "便携微型投影仪", 5);
        assertEquals("广租售后部", text(approved, R.id.text6));
        approved.findViewById(R.id.btn_fill_in).performClick();
        FillInLogisticsActivity fill = Robolectric.buildActivity(FillInLogisticsActivity.class, nextStarted(approved)).setup().get();
        fill.findViewById(R.id.logisticsCompany).performClick();
        // Pressing the positive button without changing the choice keeps the preselected company.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's queued work on the main looper, so the field shows the chosen
        // company.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("顺丰快递", text(fill, R.id.logisticsCompany));
        ((EditText) fill.findViewById(R.id.logisticsNumber)).setText("SF0000000001");
        ((EditText) fill.findViewById(R.id.phone)).setText("13800000000");
        // Posting returns to details; the stored record gets status 4 and a logistics object with
        // the typed number and the company's code.
        fill.findViewById(R.id.btn_post).performClick();
        assertEquals(AfterSalePendingReviewActivity.class.getName(), nextStarted(fill).getComponent().getClassName());
        JsonObject app = server.store().find("afterSales", "id", "1");
        assertEquals(4, app.get("status").getAsInt());
        assertEquals("SF0000000001", app.getAsJsonObject("logistics").get("logisticsNumber").getAsString());
        assertEquals("shunfeng", app.getAsJsonObject("logistics").get("logisticsCoding").getAsString());

        // Reopening the list shows the record at status 6, with a pickup line naming the company
        // and number.
        AfterSalePendingReviewActivity sent = details(openList(), "便携微型投影仪", 6);
        assertEquals("顺丰快递已揽收，运单号：SF0000000001", text(sent, R.id.logistic));
    }

    @Test
    public void anEmptyTrackingNumberGetsTheCodesMessage() {
        AfterSalePendingReviewActivity approved = details(openList(), "便携微型投影仪", 5);
        approved.findViewById(R.id.btn_fill_in).performClick();
        FillInLogisticsActivity fill = Robolectric.buildActivity(FillInLogisticsActivity.class, nextStarted(approved)).setup().get();
        // Posting with nothing filled in is refused with a toast and the record keeps status 2.
        fill.findViewById(R.id.btn_post).performClick();
        assertEquals("物流单号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.store().find("afterSales", "id", "1").get("status").getAsInt());
    }

    @Test
    public void aReturnsTraceAndNegotiationHistoryShow() {
        // The seeded returned printer opens at status 6 and shows its latest trace line; its trace
        // has two entries and its history three, the last for the buyer's shipment.
        AfterSalePendingReviewActivity sent = details(openList(), "黑白激光打印机", 6);
        assertEquals("快件已到达广州白云转运中心", text(sent, R.id.logistic));
        sent.findViewById(R.id.tv_physical).performClick();
        TraceActivity trace = Robolectric.buildActivity(TraceActivity.class, nextStarted(sent)).setup().get();
        assertEquals(2, ((RecyclerView) trace.findViewById(R.id.rvTrace)).getAdapter().getItemCount());

        sent.findViewById(R.id.negotiation_history).performClick();
        NegotiationHistory history = Robolectric.buildActivity(NegotiationHistory.class, nextStarted(sent)).setup().get();
        ListView entries = history.findViewById(R.id.history_content);
        assertEquals(3, entries.getAdapter().getCount());
        assertEquals("买家已寄回商品：顺丰快递 SF1234567890",
                text(entries.getAdapter().getView(2, null, entries), R.id.tv_text));
    }

    @Test
    public void theApprovedScreenIsShownByTheHostAndBackClosesIt() {
        // Built with no intent; a back key press is enough to finish it.
        AfterSaleApprovedActivity approved = Robolectric.buildActivity(AfterSaleApprovedActivity.class).setup().get();
        approved.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(approved.isFinishing());
    }

    @Test
    public void submittingAnExchangeShowsOnlyTheServersMessage() {
        ExchangeActivity exchange = form(sortScreen(openList()), R.id.iv_exchange, ExchangeActivity.class);
        waitFor(() -> "张三".equals(text(exchange, R.id.shipping_name)));
        // forget the address list's toast, so only what submitting shows is left
        ShadowToast.reset();
        exchange.findViewById(R.id.iv_exchange_reason_performance).performClick();
        exchange.findViewById(R.id.btn_refund).performClick();
        // Submitting opens details with status 10, and only the server's message is toasted, not a
        // separate "成功".
        assertEquals(10, nextStarted(exchange).getIntExtra("status", 0));
        assertFalse(ShadowToast.showedToast("成功"));
        assertEquals("申请已提交，请等待商家审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExchangeWithoutAnAddressIsNotSentAndSaysSo() {
        Intent sort = sortScreen(openList());
        JsonArray addresses = server.store().list("addresses");
        // Removes every address, one at a time from index 0, before the exchange form loads them.
        while (addresses.size() > 0) {
            addresses.remove(0);
        }
        int before = server.store().list("afterSales").size();
        ExchangeActivity exchange = form(sort, R.id.iv_exchange, ExchangeActivity.class);
        ShadowToast.reset();
        exchange.findViewById(R.id.iv_exchange_reason_performance).performClick();
        exchange.findViewById(R.id.btn_refund).performClick();
        // Polled because the toast follows a request; the store's record count must not change.
        waitFor(() -> exchange.getString(R.string.request_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.store().list("afterSales").size());
    }

    @Test
    public void aDeletedPhotoIsNotSentWithTheExchange() throws IOException {
        Intent sort = sortScreen(openList());
        writePicture();
        ExchangeActivity exchange = form(sort, R.id.iv_exchange, ExchangeActivity.class);
        waitFor(() -> "张三".equals(text(exchange, R.id.shipping_name)));
        exchange.findViewById(R.id.iv_exchange_reason_performance).performClick();
        // After the photo is deleted only the + tile is left, so the stored images array is empty.
        pickAndDeletePicture(exchange);
        JsonObject app = submit(exchange, 10);
        assertEquals("[]", app.get("images").toString());
    }

    @Test
    public void aCommaTypedFirstIntoTheRefundAmountIsCleared() {
        OnlyRefundActivity onlyRefund = form(sortScreen(openList()), R.id.iv_only_refund, OnlyRefundActivity.class);
        EditText amount = onlyRefund.findViewById(R.id.iv_amount);
        // A single comma as the whole text must be cleared at once, leaving the field empty.
        amount.setText(",");
        assertEquals("", amount.getText().toString());
    }

    @Test
    public void aDeletedPhotoIsNotSentWithTheRefund() throws IOException {
        Intent sort = sortScreen(openList());
        writePicture();
        OnlyRefundActivity onlyRefund = form(sort, R.id.iv_only_refund, OnlyRefundActivity.class);
        onlyRefund.findViewById(R.id.iv_select_no_receive).performClick();
        onlyRefund.findViewById(R.id.iv_reason_no_tracking).performClick();
        ((EditText) onlyRefund.findViewById(R.id.iv_amount)).setText("300");
        pickAndDeletePicture(onlyRefund);
        JsonObject app = submit(onlyRefund, 2);
        assertEquals("[]", app.get("images").toString());
    }

    @Test
    public void submittingARefundOnlyShowsOnlyTheServersMessage() {
        OnlyRefundActivity onlyRefund = form(sortScreen(openList()), R.id.iv_only_refund, OnlyRefundActivity.class);
        onlyRefund.findViewById(R.id.iv_select_no_receive).performClick();
        onlyRefund.findViewById(R.id.iv_reason_no_tracking).performClick();
        ((EditText) onlyRefund.findViewById(R.id.iv_amount)).setText("300");
        submit(onlyRefund, 2);
        assertFalse(ShadowToast.showedToast("提交成功"));
        assertEquals("申请已提交，请等待商家审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecordWithoutAReasonStillShowsItsState() {
        // the portable projector's return becomes an agreed refund only
        server.store().find("afterSales", "id", "1").addProperty("refund", 1);
        AfterSaleOrderActivity list = openList();
        // Row 3 is the portable projector, whose details open with status 3 after the change
        // above.
        tapRow(list, 3);
        Intent details = nextStarted(list);
        assertEquals(3, details.getIntExtra("status", 0));
        // The result extra is JSON text; removing afterSaleVo.reason and putting the text back
        // under the same key gives the screen a record with no reason.
        JsonObject result = JsonParser.parseString(details.getStringExtra("result")).getAsJsonObject();
        result.getAsJsonObject("afterSaleVo").remove("reason");
        details.putExtra("result", result.toString());
        AfterSalePendingReviewActivity screen = Robolectric.buildActivity(AfterSalePendingReviewActivity.class, details).setup().get();
        assertEquals("商家已同意退款申请", text(screen, R.id.tv_after_result));
        assertEquals("", text(screen, R.id.tv_reason));
    }

    /** Logs in as the seed's personal user and opens the after-sale list from the home tab. */
    private AfterSaleOrderActivity openList() {
        // The seed's personal user; login goes through HttpUtil so the app's requests carry the
        // session.
        login("13800000000", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.after_sale).performClick();
        AfterSaleOrderActivity list = Robolectric.buildActivity(AfterSaleOrderActivity.class, nextStarted(main)).setup().get();
        GridView grid = list.findViewById(R.id.iv_gridView);
        // Waits only for an adapter to be set; the tests read rows straight after, treating that
        // as the list having loaded.
        waitFor(() -> grid.getAdapter() != null);
        return list;
    }

    /** Taps the details button of the first row (the good not applied for) and returns the sort screen's intent. */
    private static Intent sortScreen(AfterSaleOrderActivity list) {
        // Position 0 must be the good not applied for, as the seed orders the list.
        tapRow(list, 0);
        Intent sort = nextStarted(list);
        assertEquals(AfterSaleSortActivity.class.getName(), sort.getComponent().getClassName());
        return sort;
    }

    /** Opens the row's detail screen, which the server's status for it chooses. */
    private static AfterSalePendingReviewActivity details(AfterSaleOrderActivity list, String product, int status) {
        List<String> rows = rows(list);
        // The space after the name keeps a product from matching a longer title that starts with
        // it; the status check below then confirms the right screen was chosen.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(product + " ")) {
                tapRow(list, i);
            }
        }
        Intent details = nextStarted(list);
        assertEquals(status, details.getIntExtra("status", 0));
        return Robolectric.buildActivity(AfterSalePendingReviewActivity.class, details).setup().get();
    }

    private static void tapRow(AfterSaleOrderActivity list, int position) {
        GridView grid = list.findViewById(R.id.iv_gridView);
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.go_details).performClick();
    }

    /** A new sort screen from the intent, tapped on one kind; returns that kind's form. */
    private static <T extends Activity> T form(Intent sort, int button, Class<T> type) {
        // A fresh sort screen per call because a tap finishes it; the form's intent is read
        // straight away, with no waiting.
        AfterSaleSortActivity screen = Robolectric.buildActivity(AfterSaleSortActivity.class, sort).setup().get();
        screen.findViewById(button).performClick();
        return Robolectric.buildActivity(type, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** Submits the form; waits for the detail screen it opens and returns the application it made. */
    private JsonObject submit(Activity form, int status) {
        // Counting first proves exactly one record was added; the new one is looked up by id
        // before+1, so ids must run from 1 with none removed.
        int before = server.store().list("afterSales").size();
        form.findViewById(R.id.btn_refund).performClick();
        Intent details = nextStarted(form);
        assertEquals(AfterSalePendingReviewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(status, details.getIntExtra("status", 0));
        assertEquals(before + 1, server.store().list("afterSales").size());
        return server.store().find("afterSales", "id", String.valueOf(before + 1));
    }

    /** a.png in the folder the photo picker lists, and the permissions that the forms ask for. */
    private static void writePicture() throws IOException {
        // The public pictures folder may not exist yet in Robolectric's file system, hence mkdirs
        // before writing an 8×8 PNG.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Taps the form's + tile and chooses the first picture in the picker. */
    private static void pickPicture(Activity form) {
        ViewGroup photos = form.findViewById(R.id.snpl_moment_add_photos);
        // The last child of the photo layout is the + tile; after choosing, the layout must have
        // exactly one child.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, request).setup().get();
        // The picker's content root holds the picture list first and the confirming button second;
        // its result intent is then fed back to the form with receiveResult.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(0)).setItemChecked(0, true);
        root.getChildAt(1).performClick();
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(1, photos.getChildCount());
    }

    /** Picks a picture, then deletes it with its × button; only the + tile is left. */
    private static void pickAndDeletePicture(Activity form) {
        pickPicture(form);
        ViewGroup photos = form.findViewById(R.id.snpl_moment_add_photos);
        ((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, photos.getChildCount());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lets the app's background requests come back. */
    private static void settle() {
        // Waits a fixed second of wall time, idling the main looper through waitFor's loop
        // meanwhile.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Each row's product name and status text, as the list's adapter draws them. */
    private static List<String> rows(AfterSaleOrderActivity list) {
        GridView grid = list.findViewById(R.id.iv_gridView);
        List<String> rows = new ArrayList<>();
        // Each row is built fresh from the adapter with no recycled view, so the texts match the
        // current data.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            rows.add(text(row, R.id.iv_title) + " " + text(row, R.id.iv_status_content));
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

}
