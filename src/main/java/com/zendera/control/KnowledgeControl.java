/*
 * Coordinates the health-knowledge feature. Public methods start background tasks that post
 * requests through the inherited netClient, and this object is registered as that client's
 * ItemCallback. Success replies are parsed, written to the local cache through dbHelper, and then
 * signalled to the UI Handler with what set to the request code. Failures are mapped to their own
 * message codes, with the error text as obj. getKnowledgeByType and getLabel read dbHelper
 * directly and send no request.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.HealthKnowledgeBean;
import com.zendera.callback.ItemCallback;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class KnowledgeControl extends BaseControl implements ItemCallback {
    int loadedCount;
    int pendingCount;
    List items;
    private Context context;
    private Handler handler;
    
    public KnowledgeControl(final Context context, final Handler handler) {
    	super(context);
        this.loadedCount = 0;
        this.pendingCount = 0;
        this.items = null;
        this.context = context;
        this.handler = handler;
        this.items = new ArrayList();
        // Registers this object so netClient replies come back through the ItemCallback methods
        // below.
        netClient.setCallback(this);
    }
    
    /**
     * Recomputes each bean's loaded flag in place. A bean with retries of 0 takes the result of
     * isWithinOneDay on its time, and any nonzero retry count forces false. The list must hold
     * only HealthKnowledgeBean items, or the cast in the loop throws ClassCastException.
     */
    public static void refreshStates(final List list) {
        final Iterator<HealthKnowledgeBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            final HealthKnowledgeBean healthKnowledgeBean = iterator.next();
            if (healthKnowledgeBean.retries == 0) {
                healthKnowledgeBean.loaded = isWithinOneDay(healthKnowledgeBean.time);
            }
            else {
                healthKnowledgeBean.loaded = false;
            }
        }
    }
    
    public final String getLabel(final boolean b) {
        return dbHelper.getLatestKnowledgeTime(b);
    }
    
    public final void syncKnowledge(final int n) {
        new Thread(new KnowledgeContentTask(this, n)).start();
    }
    
    /**
     * The first argument becomes the update request's code, so the caller chooses which insertItem
     * branch handles the reply, for example 300291.
     */
    public final void updateKnowledgeList(final int n, final int n2, final int n3, final String s) {
        Logger.info("KonwledgeControl", "Start updateKnowledgeList.");
        new Thread(new UpdateKnowledgeTask(this, n2, n3, s, n)).start();
        Logger.info("KonwledgeControl", "End updateKnowledgeList.");
    }
   
    public final void getKnowledgeList(final int n, final int n2, final String s) {
        Logger.info("KonwledgeControl", "Start getKnowledgeList.");
        new Thread(new GetKnowledgeTask(this, n, n2, s)).start();
        Logger.info("KonwledgeControl", "End getKnowledgeList.");
    }
    
    // 成功请求处理后
    @Override
    public final void insertItem(final int n, final ExtraDataBean extraDataBean) {
        // The reply is kept in the inherited result field before branching on the request code.
        this.result = extraDataBean;
        final Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = n;
        // For 10011 the parsed page is inserted and the reported total stored before the handler
        // is told, so the UI reads an already updated cache.
        if ( n == 10011 ) {
            final List newsList = JsonParser.parseKnowledgeList(extraDataBean);
            dbHelper.insertKnowledge(newsList);
            final int listTotal = JsonParser.parseRecordTotal(extraDataBean);
            dbHelper.updateKnowledgeTotal(listTotal);
            this.handler.sendMessage(obtainMessage);
        } else if (n == 300292) {
            this.handler.sendMessage(obtainMessage);
            
        } else if (n == 300291) {
            final List list = JsonParser.parseKnowledgeList(extraDataBean);
            // A null or empty parse sends no message at all for this code.
            if (list != null && list.size() > 0) {
                // An id of 0 merges the items into the cache and an id of 2 replaces the whole
                // cache; any other id writes nothing but still notifies the handler.
                if (extraDataBean.getId() == 0) {
                    final List list2 = new ArrayList();
                    final List list3 = new ArrayList();
                    // Cached beans fetched with getKnowledge(0) form the comparison set, and each
                    // incoming bean is matched by a linear scan.
                    final List<HealthKnowledgeBean> m = dbHelper.getKnowledge(0);
                    // Split into entries already cached and new ones
                    for (int i = 0; i < list.size(); ++i) {
                        int j = 0;
                        boolean b = false;
                        while (j < m.size()) {
                            if (((HealthKnowledgeBean) list.get(i)).id == m.get(j).id) {
                                b = true;
                                break;
                            }
                            ++j;
                        }
                        if (b) {
                            list2.add(list.get(i));
                        }
                        else {
                            list3.add(list.get(i));
                        }
                    }
                    // Example: incoming ids 5 and 7 with only 7 cached gives list3 = [5], which is
                    // inserted, and list2 = [7], which is updated.
                    dbHelper.insertKnowledge(list3);
                    dbHelper.updateKnowledge(list2);
                }
                else if (extraDataBean.getId() == 2) {
                    dbHelper.clearKnowledge();
                    dbHelper.insertKnowledge(list);
                }
                this.handler.sendMessage(obtainMessage);
            }
        }
        // Logged for every code, including codes that matched no branch and sent nothing.
        Logger.info("KonwledgeControl", "onSuccess result=" + extraDataBean.getValue().toString());
    }
    
    /**
     * The body is empty, so range updates have no effect in this control.
     */
    @Override
    public final void updateItemRange(final int n, final ExtraDataBean extraDataBean, final int n2, final int n3) {
    }
    
    // 失败请求处理后
    @Override
    public final void setItemName(final int n, final String s) {
        Logger.info("KonwledgeControl", "Start onFail.");
        final Message obtainMessage = this.handler.obtainMessage();
        // Only 10011 and 300292 map to failure codes. Any other code leaves what at 0, the default
        // from obtainMessage(), and the message is still sent.
        if (n == 10011) {
            obtainMessage.what = 30027;
        }
        else if (n == 300292) {
            obtainMessage.what = 300293;
        }
        obtainMessage.obj = s;
        this.handler.sendMessage(obtainMessage);
        Logger.info("KonwledgeControl", "End onFail.");
    }
    @SuppressWarnings("unchecked")
	public final List getKnowledgeByType(final int n) {
        return dbHelper.getKnowledge(n);
    }
}
