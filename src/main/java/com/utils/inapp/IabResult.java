package com.utils.inapp;

/**
 * Represents the result of an in-app billing operation. A result is composed of a response code (probably representing
 * an error or success) and optionally a message string with a response-specific description.
 */
public class IabResult
{

    /** Response code in the result. */
    int mResponse;
    /** Message for the result. */
    String mMessage;


    // Create a new IabResult object from the specified response code and message.
    // If the message is null or empty, we'll substitute with a default one.
    public IabResult(final int response, final String message)
    {
        mResponse = response;
        // A null or whitespace-only message is replaced by the code's description. Otherwise the
        // description is appended, as in "msg (response: desc)".
        if ((message == null) || (message.trim().length() == 0))
        {
            mMessage = IabHelper.getResponseDesc(response);
        }
        else
        {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }


    /** @return response code of this result. */
    public int getResponse()
    {
        return mResponse;
    }


    /** @return message description of this result. */
    public String getMessage()
    {
        return mMessage;
    }


    /** @return true if this result is a successful one. */
    public boolean isSuccess()
    {
        // Only code 0 counts as success. Every other code, negative ones included, is a failure.
        return mResponse == 0;
    }


    /** @return true if this result is a failure. */
    public boolean isFailure()
    {
        return !isSuccess();
    }


    /**
     * Returns the message description of the result.
     * 
     * @return result description.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("IabResult: ").append(getMessage());
        return sb.toString();
    }
}
