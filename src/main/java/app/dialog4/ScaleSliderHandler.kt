package app.dialog4

import app.brush12.AbstractBrush

// Maps slider progress (0..100) onto the mix amount, from 0.05 to 3.0
public object ScaleSliderHandler : (Int) -> Unit {
   override operator fun invoke(progress: Int) {
      // Progress 50 gives 0.05 + 1.475 = 1.525; out-of-range progress is not clamped.
      AbstractBrush.mixAmount = 0.05f + progress * 2.95f / 100.0f
   }
}
