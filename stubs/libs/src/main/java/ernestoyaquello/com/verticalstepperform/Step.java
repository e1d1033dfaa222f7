// Stand-in for VerticalStepperForm's Step: one step of the form, with its title, content view and data.
package ernestoyaquello.com.verticalstepperform;

import android.content.Context;
import android.view.View;

public abstract class Step<T> {
    private final String title;
    private Context context;

    protected Step(String title) {
        this.title = title == null ? "" : title;
    }

    public String getTitle() {
        return title;
    }

    protected Context getContext() {
        return context;
    }

    void attach(Context context) {
        this.context = context;
    }

    public abstract T getStepData();

    public abstract String getStepDataAsHumanReadableString();

    public abstract void restoreStepData(T data);

    protected abstract IsDataValid isStepDataValid(T stepData);

    protected abstract View createStepContentLayout();

    protected abstract void onStepOpened(boolean animated);

    protected abstract void onStepClosed(boolean animated);

    protected abstract void onStepMarkedAsCompleted(boolean animated);

    protected abstract void onStepMarkedAsUncompleted(boolean animated);

    public static class IsDataValid {
        private final boolean valid;
        private final String errorMessage;

        public IsDataValid(boolean isValid, String errorMessage) {
            this.valid = isValid;
            this.errorMessage = errorMessage == null ? "" : errorMessage;
        }

        public boolean isValid() {
            return valid;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
