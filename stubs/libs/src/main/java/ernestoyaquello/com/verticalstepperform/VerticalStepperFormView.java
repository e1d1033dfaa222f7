// Stand-in for VerticalStepperForm's VerticalStepperFormView: lays its steps out one under another
// (number, title, summary; the open step shows its content, error line and a button row with
// step_button), moves between them, and calls the listener once every step is completed.
package ernestoyaquello.com.verticalstepperform;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.ArrayList;
import java.util.List;

import ernestoyaquello.com.verticalstepperform.listener.StepperFormListener;

public class VerticalStepperFormView extends LinearLayout {
    private static final int DONE_COLOR = Color.rgb(0x2E, 0x7D, 0x32);
    private static final int TODO_COLOR = Color.GRAY;

    private final ScrollView scrollView;
    private final LinearLayout stepsContainer;
    private final AppCompatImageButton previousButton;
    private final AppCompatImageButton nextButton;
    private final List<StepHolder> holders = new ArrayList<>();
    private StepperFormListener listener;
    private int openIndex = -1;
    private boolean formCompleting;

    public VerticalStepperFormView(Context context) {
        this(context, null);
    }

    public VerticalStepperFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        scrollView = new ScrollView(context);
        stepsContainer = new LinearLayout(context);
        stepsContainer.setOrientation(VERTICAL);
        scrollView.addView(stepsContainer);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout navigation = new LinearLayout(context);
        navigation.setId(R.id.bottom_navigation);
        navigation.setGravity(Gravity.END);
        previousButton = navigationButton(R.id.down_previous, android.R.drawable.arrow_up_float, "Previous step");
        nextButton = navigationButton(R.id.down_next, android.R.drawable.arrow_down_float, "Next step");
        previousButton.setOnClickListener(v -> goToStep(openIndex - 1, true));
        nextButton.setOnClickListener(v -> goToStep(openIndex + 1, true));
        navigation.addView(previousButton);
        navigation.addView(nextButton);
        addView(navigation, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private AppCompatImageButton navigationButton(int id, int icon, String description) {
        AppCompatImageButton button = new AppCompatImageButton(getContext());
        button.setId(id);
        button.setImageResource(icon);
        button.setContentDescription(description);
        button.setBackgroundColor(Color.TRANSPARENT);
        int padding = dp(12);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public FormBuilder setup(StepperFormListener listener, List<Step<?>> steps) {
        return new FormBuilder(listener, steps);
    }

    public View getStepContentLayout(int index) {
        return holders.get(index).content;
    }

    public boolean areAllStepsCompleted() {
        for (StepHolder holder : holders) {
            if (!holder.completed) return false;
        }
        return true;
    }

    /** Opens the step if every step before it is completed; the open one closes. */
    public void goToStep(int index, boolean useAnimations) {
        if (index < 0 || index >= holders.size() || index == openIndex) return;
        for (int i = 0; i < index; i++) {
            if (!holders.get(i).completed) return;
        }
        if (openIndex >= 0) {
            StepHolder closing = holders.get(openIndex);
            openIndex = -1;
            refresh(closing);
            closing.step.onStepClosed(useAnimations);
        }
        openIndex = index;
        StepHolder opening = holders.get(index);
        refresh(opening);
        opening.step.onStepOpened(useAnimations);
        scrollView.post(() -> scrollView.smoothScrollTo(0, opening.root.getTop()));
    }

    public void markStepAsCompleted(int index, boolean useAnimations) {
        StepHolder holder = holders.get(index);
        holder.completed = true;
        holder.error.setText("");
        refresh(holder);
        holder.step.onStepMarkedAsCompleted(useAnimations);
    }

    public void markStepAsUncompleted(int index, String errorMessage, boolean useAnimations) {
        StepHolder holder = holders.get(index);
        holder.completed = false;
        holder.error.setText(errorMessage == null ? "" : errorMessage);
        refresh(holder);
        holder.step.onStepMarkedAsUncompleted(useAnimations);
    }

    /** Lets the form be completed or cancelled again after the listener was called. */
    public void cancelFormCompletionOrCancellationAttempt() {
        formCompleting = false;
        for (StepHolder holder : holders) refresh(holder);
    }

    @SuppressWarnings("unchecked")
    private void submitStep(StepHolder holder) {
        Step<Object> step = (Step<Object>) holder.step;
        Step.IsDataValid validity = step.isStepDataValid(step.getStepData());
        if (!validity.isValid()) {
            markStepAsUncompleted(holder.index, validity.getErrorMessage(), true);
            return;
        }
        markStepAsCompleted(holder.index, true);
        if (areAllStepsCompleted()) {
            formCompleting = true;
            for (StepHolder h : holders) refresh(h);
            listener.onCompletedForm();
        } else {
            goToStep(holder.index + 1 < holders.size() ? holder.index + 1 : firstUncompleted(), true);
        }
    }

    private int firstUncompleted() {
        for (StepHolder holder : holders) {
            if (!holder.completed) return holder.index;
        }
        return -1;
    }

    private void refresh(StepHolder holder) {
        boolean open = holder.index == openIndex;
        holder.body.setVisibility(open ? VISIBLE : GONE);
        holder.number.setText(holder.completed && !open ? "\u2713" : String.valueOf(holder.index + 1));
        ((GradientDrawable) holder.number.getBackground()).setColor(holder.completed || open ? DONE_COLOR : TODO_COLOR);
        holder.summary.setText(holder.completed ? holder.step.getStepDataAsHumanReadableString() : "");
        holder.summary.setVisibility(!open && holder.completed ? VISIBLE : GONE);
        holder.error.setVisibility(holder.error.length() > 0 ? VISIBLE : GONE);
        holder.nextButton.setEnabled(!formCompleting);
        holder.cancelButton.setEnabled(!formCompleting);
        if (open) {
            previousButton.setEnabled(openIndex > 0);
            nextButton.setEnabled(openIndex < holders.size() - 1 && holder.completed);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public final class FormBuilder {
        private final StepperFormListener formListener;
        private final List<Step<?>> steps;
        private boolean cancelButtonInLastStep;
        private String nextButtonText = "Continue";

        private FormBuilder(StepperFormListener listener, List<Step<?>> steps) {
            this.formListener = listener;
            this.steps = new ArrayList<>(steps);
        }

        /** No confirmation step is drawn here: the form completes with its last step. */
        public FormBuilder includeConfirmationStep(boolean include) {
            // The argument is ignored, unlike the library, which adds a final confirmation step to
            // the form when it is true.
            return this;
        }

        public FormBuilder displayCancelButtonInLastStep(boolean display) {
            cancelButtonInLastStep = display;
            return this;
        }

        public FormBuilder stepNextButtonText(String text) {
            nextButtonText = text;
            return this;
        }

        public void init() {
            listener = formListener;
            stepsContainer.removeAllViews();
            holders.clear();
            openIndex = -1;
            formCompleting = false;
            for (int i = 0; i < steps.size(); i++) {
                StepHolder holder = new StepHolder(i, steps.get(i), i == steps.size() - 1 && cancelButtonInLastStep, nextButtonText);
                holders.add(holder);
                stepsContainer.addView(holder.root);
                refresh(holder);
                listener.onStepAdded(i, holder.step);
            }
            goToStep(0, false);
        }
    }

    private final class StepHolder {
        final int index;
        final Step<?> step;
        final LinearLayout root;
        final TextView number;
        final TextView summary;
        final LinearLayout body;
        final View content;
        final TextView error;
        final Button nextButton;
        final Button cancelButton;
        boolean completed;

        StepHolder(int index, Step<?> step, boolean withCancel, String nextText) {
            this.index = index;
            this.step = step;
            Context context = getContext();
            step.attach(context);

            root = new LinearLayout(context);
            root.setOrientation(VERTICAL);
            root.setPadding(dp(16), dp(8), dp(16), dp(8));

            LinearLayout header = new LinearLayout(context);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setOnClickListener(v -> goToStep(index, true));
            number = new TextView(context);
            number.setGravity(Gravity.CENTER);
            number.setTextColor(Color.WHITE);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            number.setBackground(circle);
            header.addView(number, new LayoutParams(dp(28), dp(28)));
            LinearLayout titles = new LinearLayout(context);
            titles.setOrientation(VERTICAL);
            titles.setPadding(dp(12), 0, 0, 0);
            TextView title = new TextView(context);
            title.setText(step.getTitle());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            titles.addView(title);
            summary = new TextView(context);
            titles.addView(summary);
            header.addView(titles, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            root.addView(header);

            body = new LinearLayout(context);
            body.setOrientation(VERTICAL);
            body.setPadding(dp(40), dp(8), 0, 0);
            FrameLayout contentFrame = new FrameLayout(context);
            content = step.createStepContentLayout();
            contentFrame.addView(content);
            body.addView(contentFrame);
            error = new TextView(context);
            error.setTextColor(Color.rgb(0xC6, 0x28, 0x28));
            body.addView(error);

            LinearLayout buttons = new LinearLayout(context);
            nextButton = new Button(context);
            nextButton.setId(R.id.step_button);
            nextButton.setText(nextText);
            nextButton.setOnClickListener(v -> submitStep(this));
            buttons.addView(nextButton);
            cancelButton = new Button(context);
            cancelButton.setText("Cancel");
            cancelButton.setVisibility(withCancel ? VISIBLE : GONE);
            cancelButton.setOnClickListener(v -> {
                formCompleting = true;
                for (StepHolder h : holders) refresh(h);
                listener.onCancelledForm();
            });
            buttons.addView(cancelButton);
            body.addView(buttons);
            root.addView(body);
        }
    }
}
