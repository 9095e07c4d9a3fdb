package com.app.ganggoubao.basemvp;

/**
 * Holds the attached view. mView is null before attachView and after detachView, so replies that
 * arrive after the screen is gone are dropped by the mView?. calls. Java, so that callers may read
 * both mView and getMView().
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {
    public V mView;

    public V getMView() {
        return mView;
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
