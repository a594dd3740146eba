/*
 * Contract for the main page notice bar: the view shows a title, runs notices on its own, receives
 * its presenter and can be shown or hidden.
 */
package com.velrono.android.module.main.presenter;

/**
 * The notice bar of the main page.
 */
public interface NoticeContract {

    interface View {

        void updateNotice(String title);

        void autoNotice();

        void fillPresenter(Presenter presenter);

        void setNoticeVisiable(boolean visiable);
    }

    interface Presenter {
    }
}
