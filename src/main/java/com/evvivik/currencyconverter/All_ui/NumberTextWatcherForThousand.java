/*
 * A text watcher that keeps the text of an EditText grouped in thousands as the user types. A
 * leading "." becomes "0.", and a leading zero before another digit is dropped. The static
 * formatter is also used elsewhere to display computed amounts, and trimCommaOfString turns
 * display text back into parseable digits.
 */
package com.evvivik.currencyconverter.All_ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.StringTokenizer;

public class NumberTextWatcherForThousand implements TextWatcher {

    EditText editText;

    public NumberTextWatcherForThousand(EditText editText) {

        this.editText = editText;

    }


    @Override
    public void afterTextChanged(Editable edVal) {


        try {


            // The watcher is detached while it rewrites the text so that its own setText calls
            // don't trigger it again. It is reattached both after normal completion and in the
            // catch block.
            editText.removeTextChangedListener(this);
            String val = editText.getText().toString();
            if (val != null && !val.equals("")) {

                if (val.startsWith(".")) {
                    editText.setText("0.");
                }

                // Example: "05" becomes "5", while "0.5" is left alone because its second
                // character is a dot.
                if (val.startsWith("0") && edVal.length() > 1) {
                    if (!edVal.toString().substring(1, 2).equals(".")) {
                        editText.setText(edVal.toString().substring(1));
                        editText.setSelection(editText.getText().toString().length());
                    }
                }



                // Existing commas are removed before regrouping. For example, "1,2345" becomes
                // "12345", then "12,345".
                String givenstring = editText.getText().toString().replaceAll(",", "");

                if (!val.equals("")) {


                    editText.setText(getDecimalFormattedString(
                            givenstring



                    )
                    );
                }
                // Puts the cursor at the end, since setText moves it.
                editText.setSelection(editText.getText().toString().length());

            }
            editText.addTextChangedListener(this);
        }
        catch (Exception e) {
            e.printStackTrace();
            editText.addTextChangedListener(this);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Splits at the dot only when there are two parts, then walks the integer digits from right to
     * left and puts a comma before each full group of three. Example: "1234567.89" becomes
     * "1,234,567.89". The input must not be empty, because charAt(length - 1) would throw.
     */
    public static String getDecimalFormattedString(String value) {
        StringTokenizer lst = new StringTokenizer(value, ".");
        String str1 = value;
        String str2 = "";
        if (lst.countTokens() > 1) {
            str1 = lst.nextToken();
            str2 = lst.nextToken();
        }
        String str3 = "";
        int i = 0;
        int j = str1.length() - 1;
        // With a trailing dot, as in "1234.", the tokenizer returns a single token, so the dot is
        // carried over to the output: "1,234.".
        if (str1.charAt(str1.length() - 1) == '.') {
            j--;
            str3 = ".";
        }
        int k = j;
        while (k >= 0) {
            if (i == 3) {
                str3 = "," + str3;
                i = 0;
            }
            str3 = str1.charAt(k) + str3;
            i++;
            k--;
        }
        if (str2.length() > 0)
            str3 = str3 + "." + str2;
        return str3;
    }

    /**
     * Removes every comma, for example "1,350.00" becomes "1350.00".
     */
    public static String trimCommaOfString(String string) {

        if (string.contains(",")) {
            return string.replace(",", "");
        } else {
            return string;
        }
    }
}
