// Stand-in for xUtils' ViewUtils (not served): applies @ContentView, fills @ViewInject fields and binds @OnClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    public static void inject(final Activity activity) {
        Class<?> type = activity.getClass();
        ContentView contentView = type.getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        for (Class<?> c = type; c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java.");
                c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    View view = activity.findViewById(viewInject.value());
                    if (view != null) {
                        try {
                            field.setAccessible(true);
                            field.set(activity, view);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = activity.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (method.getParameterTypes().length == 0) {
                                        method.invoke(activity);
                                    } else {
                                        method.invoke(activity, v);
                                    }
                                } catch (InvocationTargetException e) {
                                    if (e.getCause() instanceof RuntimeException) {
                                        throw (RuntimeException) e.getCause();
                                    }
                                    throw new RuntimeException(e.getCause());
                                } catch (IllegalAccessException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
