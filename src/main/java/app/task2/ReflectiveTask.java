/*
 * Defers a call to a static method chosen at run time: it stores a MethodName, a Context and up to
 * five arguments, and run() later looks up and invokes the matching method. The method is found on
 * method.getTargetCls() under the name method.name(), with parameters Context followed by the
 * argument types, and it is invoked with a null receiver. run() chooses the overload by counting
 * the leading non-null arguments, so a null argument ends the list and any later arguments are
 * ignored. Listener arguments are mapped from their runtime class to their interface before the
 * lookup. Failures are printed and not rethrown.
 */
package app.task2;

import android.content.Context;

import com.galdador.oner.enums.DeepLinkType;
import com.galdador.oner.enums.MethodName;
import com.galdador.oner.interfaces.AudioListener;
import com.galdador.oner.interfaces.CollectAddListener;
import com.galdador.oner.interfaces.CollectDelListener;
import com.galdador.oner.interfaces.CollectFinishListener;
import com.galdador.oner.interfaces.TaskErrListener;
import com.galdador.oner.interfaces.TaskListener;

import java.lang.reflect.InvocationTargetException;

/**
 * A through E only let callers pass differently typed arguments without casts. Because generics
 * are erased, run() matches on the runtime classes of the arguments, not on these parameters.
 */
public class ReflectiveTask<A, B, C, D, E> implements Runnable {
    /**
     * Supplies both the class to search and the method name to look up.
     */
    public MethodName method;
    /**
     * Always passed as the first argument. The lookup uses Context.class exactly, so the target's
     * first parameter must be declared as Context, not as a subclass of it.
     */
    public Context context;

    /**
     * If this is null, run() calls method(Context) even when later arguments are set.
     */
    public A arg1;
    public B arg2;
    public C arg3;
    public D arg4;
    public E arg5;

    /**
     * All argument fields stay null here, so run() takes the final branch and calls only
     * method(Context).
     */
    public ReflectiveTask(final MethodName method, final Context context) {
        this.method = method;
        this.context = context;
    }

    public ReflectiveTask(final MethodName method, final Context context, A arg1) {
        this.method = method;
        this.context = context;
        this.arg1 = arg1;
    }

    public ReflectiveTask(final MethodName method, final Context context, A arg1, B arg2) {
        this.method = method;
        this.context = context;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public ReflectiveTask(final MethodName method, final Context context, A arg1, B arg2, C arg3) {
        this.method = method;
        this.context = context;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    public ReflectiveTask(final MethodName method, final Context context, A arg1, B arg2, C arg3, D arg4) {
        this.method = method;
        this.context = context;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    /**
     * Only when all five arguments are non-null does run() look for a six-parameter overload.
     */
    public ReflectiveTask(final MethodName method, final Context context, A arg1, B arg2, C arg3, D arg4, E arg5) {
        this.method = method;
        this.context = context;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public void run() {
        // Raises the priority of whichever thread executes run(), not of the thread that created
        // the task.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        try {
            // Listener arguments are matched by their interface type so the static target method can be found.
            Class<?> argType1;
            Class<?> argType2;
            Class<?> argType3;
            Class<?> argType4;
            Class<?> argType5;
            // Each type starts as the argument's runtime class, because getDeclaredMethod needs
            // exact parameter types. Arguments are boxed, so an Integer argument yields
            // Integer.class and a target declared with an int parameter is not found.
            if (arg1 != null && arg2 != null && arg3 != null && arg4 != null && arg5 != null) {
                argType1 = arg1.getClass();
                argType2 = arg2.getClass();
                argType3 = arg3.getClass();
                argType4 = arg4.getClass();
                argType5 = arg5.getClass();

                // TaskListener is tested before TaskErrListener, so an object implementing both is
                // looked up as TaskListener.
                if (arg1 instanceof TaskListener) {
                    argType1 = TaskListener.class;
                } else if (arg1 instanceof TaskErrListener) {
                    argType1 = TaskErrListener.class;
                }

                if (arg2 instanceof TaskListener) {
                    argType2 = TaskListener.class;
                } else if (arg2 instanceof TaskErrListener) {
                    argType2 = TaskErrListener.class;
                }

                if (arg3 instanceof TaskListener) {
                    argType3 = TaskListener.class;
                } else if (arg3 instanceof TaskErrListener) {
                    argType3 = TaskErrListener.class;

                }

                if (arg4 instanceof TaskListener) {
                    argType4 = TaskListener.class;
                } else if (arg4 instanceof TaskErrListener) {
                    argType4 = TaskErrListener.class;
                }

                // Only the fifth position also recognises CollectFinishListener. A
                // CollectFinishListener passed in any other position keeps its concrete class and
                // will not match an interface-typed parameter.
                if (arg5 instanceof TaskListener) {
                    argType5 = TaskListener.class;
                } else if (arg5 instanceof TaskErrListener) {
                    argType5 = TaskErrListener.class;
                } else if (arg5 instanceof CollectFinishListener) {
                    argType5 = CollectFinishListener.class;
                }
                //此处method应当具有重载一样的方法 【method.getTargetCls().getDeclaredMethod】
                method.getTargetCls().getDeclaredMethod(method.name(), Context.class, argType1, argType2, argType3, argType4, argType5).invoke(null, context, arg1, arg2, arg3, arg4, arg5);
            } else if (arg1 != null && arg2 != null && arg3 != null && arg4 != null) {
                argType1 = arg1.getClass();
                argType2 = arg2.getClass();
                argType3 = arg3.getClass();
                argType4 = arg4.getClass();
                if (arg1 instanceof TaskListener) {
                    argType1 = TaskListener.class;
                } else if (arg1 instanceof TaskErrListener) {
                    argType1 = TaskErrListener.class;
                }

                if (arg2 instanceof TaskListener) {
                    argType2 = TaskListener.class;
                } else if (arg2 instanceof TaskErrListener) {
                    argType2 = TaskErrListener.class;
                }

                if (arg3 instanceof TaskListener) {
                    argType3 = TaskListener.class;
                } else if (arg3 instanceof TaskErrListener) {
                    argType3 = TaskErrListener.class;
                }

                if (arg4 instanceof TaskListener) {
                    argType4 = TaskListener.class;
                } else if (arg4 instanceof TaskErrListener) {
                    argType4 = TaskErrListener.class;
                }

                method.getTargetCls().getDeclaredMethod(method.name(), Context.class, argType1, argType2, argType3, argType4).invoke(null, context, arg1, arg2, arg3, arg4);
            } else if (arg1 != null && arg2 != null && arg3 != null) {
                argType1 = arg1.getClass();
                argType2 = arg2.getClass();
                argType3 = arg3.getClass();

                if (arg1 instanceof TaskListener) {
                    argType1 = TaskListener.class;
                } else if (arg1 instanceof TaskErrListener) {
                    argType1 = TaskErrListener.class;
                } else if (arg1 instanceof DeepLinkType) {
                    argType1 = DeepLinkType.class;
                }

                if (arg2 instanceof TaskListener) {
                    argType2 = TaskListener.class;
                } else if (arg2 instanceof TaskErrListener) {
                    argType2 = TaskErrListener.class;
                }

                if (arg3 instanceof TaskListener) {
                    argType3 = TaskListener.class;
                } else if (arg3 instanceof TaskErrListener) {
                    argType3 = TaskErrListener.class;
                }

                method.getTargetCls().getDeclaredMethod(method.name(), Context.class, argType1, argType2, argType3).invoke(null, context, arg1, arg2, arg3);
            } else if (arg1 != null && arg2 != null) {
                String log = "xxxxxx221" + arg2 + " " + arg2.getClass();
                argType1 = arg1.getClass();
                argType2 = arg2.getClass();

                if (arg1 instanceof TaskListener) {
                    argType1 = TaskListener.class;
                } else if (arg1 instanceof TaskErrListener) {
                    argType1 = TaskErrListener.class;
                }

                if (arg2 instanceof TaskListener) {
                    argType2 = TaskListener.class;
                } else if (arg2 instanceof TaskErrListener) {
                    argType2 = TaskErrListener.class;
                }

                // These checks run after the TaskListener/TaskErrListener mapping and overwrite
                // it, so the last match wins. For example, an arg1 implementing both TaskListener
                // and AudioListener is looked up as AudioListener.
                if (arg1 instanceof AudioListener) {
                    argType1 = AudioListener.class;
                }

                if (arg2 instanceof AudioListener) {
                    argType2 = AudioListener.class;
                }

                // For arg2 the order is TaskListener/TaskErrListener, then AudioListener, then
                // CollectAddListener, then CollectDelListener. An object implementing both collect
                // interfaces therefore ends up as CollectDelListener.
                if (arg2 instanceof CollectAddListener) {
                    argType2 = CollectAddListener.class;
                }

                if (arg2 instanceof CollectDelListener) {
                    argType2 = CollectDelListener.class;
                }

                method.getTargetCls().getDeclaredMethod(method.name(), Context.class, argType1, argType2).invoke(null, context, arg1, arg2);
            } else if (arg1 != null) {
                argType1 = arg1.getClass();
                if (arg1 instanceof TaskListener) {
                    argType1 = TaskListener.class;
                } else if (arg1 instanceof TaskErrListener) {
                    argType1 = TaskErrListener.class;
                }
                // Reached when arg1 is set and arg2 is null, so any value in arg3 to arg5 is
                // dropped.
                method.getTargetCls().getDeclaredMethod(method.name(), Context.class, argType1).invoke(null, context, arg1);
            } else {
                // Reached whenever arg1 is null, regardless of the other arguments.
                method.getTargetCls().getDeclaredMethod(method.name(), Context.class).invoke(null, context);
            }

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // An exception thrown inside the target arrives wrapped in InvocationTargetException
            // and ends here, as do lookup and access failures. Callers of run() get no signal that
            // the call failed.
            e.printStackTrace();
            String log = "" + e;
        }
    }

}
