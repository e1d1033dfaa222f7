// Stand-in for VerticalStepperForm's StepperFormListener: hears the form's completion, cancellation and steps.
package ernestoyaquello.com.verticalstepperform.listener;

import ernestoyaquello.com.verticalstepperform.Step;

public interface StepperFormListener {
    void onCompletedForm();

    void onCancelledForm();

    void onStepAdded(int index, Step<?> addedStep);

    void onStepRemoved(int index);
}
