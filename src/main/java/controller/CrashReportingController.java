/*
 * run writes the user's answer through the repository and switches the crash reporter on or off to
 * match. It then removes a DialogRequest from the queue so the queue's head moves on, and returns
 * a Success carrying the same answer.
 */
package controller;

import app.dialog.DialogRequest;
import app.result.UseCaseOutput;

import cache.Cache;

import data.CrashReporting;
import data.CrashReportingRepository;

import dialogqueue.DialogQueueRepository;

import kotlin.coroutines.Continuation;

import usecase.UseCase;
import usecase.UseCaseConfig;

/**
 * Applies the user's answer to the consent dialog (the Boolean parameter): stores it, starts or
 * stops crash reporting, and takes the answered request off the dialog queue.
 */
public final class CrashReportingController extends UseCase {
    private final CrashReporting crashReporting;
    private final CrashReportingRepository repository;
    private final DialogQueueRepository dialogQueue;
    private final Cache cache;

    public CrashReportingController(CrashReporting crashReporting, CrashReportingRepository repository,
            DialogQueueRepository dialogQueue, Cache cache, UseCaseConfig config) {
        super(config);
        this.crashReporting = crashReporting;
        this.repository = repository;
        this.dialogQueue = dialogQueue;
        this.cache = cache;
    }

    @Override
    public Object run(Object params, Continuation continuation) {
        // A null or non-Boolean params fails here with an exception, before anything is stored.
        boolean consent = (Boolean) params;
        repository.setConsent(consent);
        if (consent) {
            crashReporting.initialize();
        } else {
            crashReporting.disable();
        }
        // The new request removes the queued one only if the two compare equal. The queue posts
        // its new head even when nothing was removed.
        dialogQueue.remove(new DialogRequest());
        return new UseCaseOutput.Success(consent);
    }
}
