/*
 * Runnable that re-enables picking on the adapter's callback when run; reindexFrom posts it after
 * 500 ms.
 */
package com.bratera.adapter;

/**
 * <pre>
 *     desc   : 延迟后重新启用点选
 * </pre>
 */
class RefreshRunnable implements Runnable {
    final PickerThumbAdapter adapter;

    RefreshRunnable(PickerThumbAdapter _this) {
        adapter = _this;
    }

    @Override
    public void run() {
        adapter.pickListener.setPickEnabled(true);
    }
}
