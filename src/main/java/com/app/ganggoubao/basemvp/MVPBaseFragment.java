package com.app.ganggoubao.basemvp;

import android.content.Context;
import android.os.Bundle;

import com.app.ganggoubao.base.BaseFragment;

/**
 * A BaseFragment with a presenter: the presenter class is the second type argument, made through
 * its no-argument constructor and attached on create, before the view exists. Java, so that
 * callers may read both mPresenter and getMPresenter().
 */
public abstract class MVPBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment implements BaseView {

    public P mPresenter;

    /**
     * The context the fragment is attached to, set in onAttach.
     */
    public Context mContext;

    public P getMPresenter() {
        return mPresenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = MVPBaseActivity.createPresenter(getClass(), MVPBaseFragment.class);
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detachView();
    }

    @Override
    public Context getViewContext() {
        return mContext;
    }
}
