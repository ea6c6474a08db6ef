/*
 * Stores the repository's knowledge list for type 1 in the activity's items, then sends what-code
 * 300294 to the activity's handler.
 */
package com.zendera.activity;

/**
 * 加载健康知识列表
 */
final class HealthKnowledgeLoadTask implements Runnable {
    final HealthKnowledgeActivity activity;

    HealthKnowledgeLoadTask(HealthKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.items = activity.repository.getKnowledgeByType(1);
        // items is assigned before the message is sent, so the handler of 300294 reads the new
        // list.
        activity.handler.sendEmptyMessage(300294);
    }
}
