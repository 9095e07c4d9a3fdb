package com.app.ganggoubao.basemvp;

import android.content.Context;
import android.os.Bundle;

import com.app.ganggoubao.base.BaseActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A BaseActivity with a presenter: the presenter class is the second type argument, made through
 * its no-argument constructor and attached before BaseActivity.onCreate runs initView and
 * initData, so both can use mPresenter. Java, so that callers may read both mPresenter and
 * getMPresenter().
 */
public abstract class MVPBaseActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity implements BaseView {

    public P mPresenter;

    public P getMPresenter() {
        return mPresenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter(getClass(), MVPBaseActivity.class);
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detachView();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Walks up from the screen class to the base class and makes an instance of the second type
     * argument given to it.
     */
    @SuppressWarnings("unchecked")
    static <P> P createPresenter(Class<?> screen, Class<?> base) {
        Class<?> cls = screen;
        while (true) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base) {
                try {
                    return (P) ((Class<?>) ((ParameterizedType) type).getActualTypeArguments()[1]).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
